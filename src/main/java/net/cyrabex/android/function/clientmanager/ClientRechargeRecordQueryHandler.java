/*
 * Main-thread response step for a full reload of a customer's recharge records. On success it
 * clears the screen state before rows are built, and on failure it reports through message 2 on
 * activity.handler.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles a full query response. On success it resets both lists, hides the error view and records
 * the update time before calling startDetailQuery.
 */
final class ClientRechargeRecordQueryHandler extends Handler
{
    final ClientRechargeRecordActivity activity;

    ClientRechargeRecordQueryHandler(ClientRechargeRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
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
                    // 8 is View.GONE; emptyView is hidden before any rows are built, so a screen
                    // that showed it earlier no longer does after a good reply.
                    activity.emptyView.setVisibility(8);
                    // lastUpdateTime comes from Utils.getServerDateTime when the reply is handled,
                    // not from the reply itself.
                    activity.lastUpdateTime = Utils.getServerDateTime();
                    // Both lists are emptied, or created if null, so no earlier rows remain when
                    // startDetailQuery runs.
                    if(activity.records != null && activity.records.size() >= 0)
                        activity.records.clear();
                    else
                        activity.records = new ArrayList<>();
                    if(activity.pendingRecords != null && activity.pendingRecords.size() >= 0)
                        activity.pendingRecords.clear();
                    else
                        activity.pendingRecords = new ArrayList<>();
                    // Mode 1 is also used by the page handler; here it runs on lists that were
                    // just emptied.
                    ClientRechargeRecordActivity.startDetailQuery(activity, bundle, 1);
                    break;
                }
                // Only a returned code produces the respCode and resperr map; a missing code sends
                // message 2 with a null obj.
                Message errorMsg = new Message();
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
            // A case 1 message without "json_return" falls through here and no message goes to the
            // activity.
            break;
        default:
            activity.handler.sendEmptyMessage(2);
            break;
        }
    }
}
