/*
 * Main-thread response step for a refresh of the recharge record list. Unlike the full query
 * handler, it leaves records, emptyView and lastUpdateTime untouched and only prepares
 * pendingRecords.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles a refresh response. On success it resets pendingRecords and calls startDetailQuery with mode
 * 2; failures go to the activity's handler as message 2.
 */
final class ClientRechargeRecordRefreshHandler extends Handler
{
    final ClientRechargeRecordActivity activity;

    ClientRechargeRecordRefreshHandler(ClientRechargeRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Responses that arrive once the record screen is destroyed are dropped and never reach
        // activity.handler.
        if(activity.destroyed)
            return;
        Bundle bundle = msg.getData();
        switch(msg.what)
        {
        case 1:
            if(bundle != null && bundle.containsKey("json_return"))
            {
                String respCode = bundle.getString("respCode");
                String respErr = bundle.getString("resperr");
                if(respCode != null && respCode.equals("0000"))
                {
                    // pendingRecords is emptied, or created if it is null, before startDetailQuery
                    // runs.
                    if(activity.pendingRecords != null && activity.pendingRecords.size() >= 0)
                        activity.pendingRecords.clear();
                    else
                        activity.pendingRecords = new ArrayList<>();
                    // Mode 2 is the only mode this handler passes; the query and page handlers
                    // both pass 1.
                    ClientRechargeRecordActivity.startDetailQuery(activity, bundle, 2);
                    break;
                }
                Message errorMsg = new Message();
                // The error map is attached only when a code came back. A reply with "json_return"
                // but no code sends message 2 with a null obj, the same as the default branch.
                if(respCode != null)
                {
                    HashMap<String, String> errorMap = new HashMap<String, String>();
                    errorMap.put("respCode", respCode);
                    errorMap.put("resperr", respErr);
                    errorMsg.obj = errorMap;
                }
                errorMsg.what = 2;
                activity.handler.sendMessage(errorMsg);
            }
            // A case 1 message without "json_return" sends nothing.
            break;
        default:
            activity.handler.sendEmptyMessage(2);
            break;
        }
    }
}
