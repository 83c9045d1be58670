/*
 * Validates a refresh response before any state changes. Messages that arrive after the activity
 * is destroyed are ignored, and a what-1 bundle without json_return is dropped. A respCode other
 * than 0000 sends 2 with a map of respCode and resperr, or with a null obj if respCode is missing.
 * Any what value other than 1 sends a bare 2 to the activity's handler.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.util.Utils;

/**
 * Handles a full refresh. On success it hides the list, records the update time and empties both
 * trade lists, then hands the bundle to runTradeRecordTask with mode 1.
 */
final class TradeRecordRefreshHandler extends Handler {
    final ClientTradeRecordActivity activity;

    TradeRecordRefreshHandler(ClientTradeRecordActivity activity) {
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
                        // 8 is View.GONE, so the list takes no space while the refresh runs.
                        this.activity.listView.setVisibility(8);
                        // The update time comes from the server clock through Utils, not from the
                        // device clock.
                        this.activity.lastUpdateTime = Utils.getServerDateTime();
                        // Both lists are emptied, or created when null, before the task runs, so
                        // mode 1 starts with no rows from before the refresh.
                        if (this.activity.trades == null || this.activity.trades.size() < 0) {
                            this.activity.trades = new ArrayList();
                        } else {
                            this.activity.trades.clear();
                        }
                        if (this.activity.newTrades == null || this.activity.newTrades.size() < 0) {
                            this.activity.newTrades = new ArrayList();
                        } else {
                            this.activity.newTrades.clear();
                        }
                        ClientTradeRecordActivity.runTradeRecordTask(this.activity, bundle, 1);
                        return;
                    }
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
