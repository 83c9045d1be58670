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

    ClientRechargeRecordPageHandler(ClientRechargeRecordActivity clientrechargerecordactivity)
    {
        activity = clientrechargerecordactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(activity.destroyed)
            return;
        Bundle bundle = message.getData();
        switch(message.what)
        {
        case 1:
            if(bundle != null && bundle.containsKey("json_return"))
            {
                String respCode = bundle.getString("respCode");
                String s = bundle.getString("resperr");
                if(respCode != null && respCode.equals("0000"))
                {
                    ClientRechargeRecordActivity.startDetailQuery(activity, bundle, 1);
                    break;
                }
                // The respCode/resperr map is attached only when the server sent a code.
                Message message1 = new Message();
                if(respCode != null)
                {
                    HashMap<String, String> hashmap = new HashMap<String, String>();
                    hashmap.put("respCode", respCode);
                    hashmap.put("resperr", s);
                    message1.obj = hashmap;
                }
                message1.what = 2;
                activity.handler.sendMessage(message1);
            }
            break;
        default:
            activity.handler.sendEmptyMessage(2);
            break;
        }
    }
}
