/*
 * Checks a trade record query response and, on respCode 0000, empties newTrades before calling
 * runTradeRecordTask in mode 2. The trades list is left as it is. Other what values send 2 to the
 * activity's handler, and every message is ignored once the activity is destroyed.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class TradeRecordQueryHandler extends Handler {
    final ClientTradeRecordActivity activity;

    TradeRecordQueryHandler(ClientTradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle bundle;
        switch (msg.what) {
            case 1:
                if (!this.activity.destroyed) {
                    bundle = msg.getData();
                    if (bundle != null && bundle.containsKey("json_return")) {
                        String respCode = bundle.getString("respCode");
                        String respErr = bundle.getString("resperr");
                        // Any code but 0000 sends 2. The error map of respCode and resperr is
                        // attached only when respCode exists, otherwise obj stays null.
                        if (respCode == null || !respCode.equals("0000")) {
                            Message errorMsg = new Message();
                            if (respCode != null) {
                                Map<String, String> errorMap = new HashMap();
                                errorMap.put("respCode", respCode);
                                errorMap.put("resperr", respErr);
                                errorMsg.obj = errorMap;
                            }
                            errorMsg.what = 2;
                            this.activity.handler.sendMessage(errorMsg);
                            return;
                        }
                        // An existing newTrades list is cleared in place rather than replaced, so
                        // the task starts from an empty list.
                        if (this.activity.newTrades == null || this.activity.newTrades.size() < 0) {
                            this.activity.newTrades = new ArrayList();
                        } else {
                            this.activity.newTrades.clear();
                        }
                        ClientTradeRecordActivity.runTradeRecordTask(this.activity, bundle, 2);
                        return;
                    }
                    // A what-1 message with no bundle or no json_return key is ignored.
                    return;
                }
                return;
            default:
                if (!this.activity.destroyed) {
                    this.activity.handler.sendEmptyMessage(2);
                    return;
                }
                return;
        }
    }
}
