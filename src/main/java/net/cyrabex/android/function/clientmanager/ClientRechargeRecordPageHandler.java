/*
 * Main-thread response step for loading another page of recharge records. It reads respCode and
 * resperr from the message bundle and leaves the rows already shown in place.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * Handles a next-page response. On success it calls startDetailQuery with mode 1 and, unlike the query
 * handler, clears no list first. Failures go out as message 2.
 */
final class ClientRechargeRecordPageHandler extends Handler
{
    final ClientRechargeRecordActivity activity;

    ClientRechargeRecordPageHandler(ClientRechargeRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Responses that arrive after the record screen is destroyed are dropped.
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
                    ClientRechargeRecordActivity.startDetailQuery(activity, bundle, 1);
                    break;
                }
                // The map with respCode and resperr is attached only when a code came back; with
                // no code, message 2 carries a null obj.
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
            // A case 1 message without "json_return" ends here and sends nothing to the activity's
            // handler.
            break;
        default:
            activity.handler.sendEmptyMessage(2);
            break;
        }
    }
}
