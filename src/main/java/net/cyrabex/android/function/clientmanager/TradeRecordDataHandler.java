/*
 * Checks a trade record response and hands it to runTradeRecordTask in mode 1 when what is 1, a
 * json_return bundle is present and respCode is 0000. Any other what value sends a bare 2 to the
 * activity's handler. Nothing happens once the activity is marked destroyed, and neither trade
 * list is reset before the task runs.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

final class TradeRecordDataHandler extends Handler {
    final ClientTradeRecordActivity activity;

    TradeRecordDataHandler(ClientTradeRecordActivity activity) {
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
                        // A non-0000 code sends 2 with a map of respCode and resperr in obj. A
                        // missing respCode still sends 2, but obj stays null.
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
                        ClientTradeRecordActivity.runTradeRecordTask(this.activity, bundle, 1);
                        return;
                    }
                    // A what-1 message without json_return is dropped with no error sent.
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
