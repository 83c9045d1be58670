/*
 * Stores the outcome of a recharge result query in the activity's queryState, which
 * ClientRechargeResultPollRunnable waits on. The value is 3 for respCode "0000", 4 for any other
 * returned code, and 2 for no code or a message other than 1.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ClientRechargeResultHandler extends Handler
{
    final ClientRechargeResultActivity activity;

    ClientRechargeResultHandler(ClientRechargeResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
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
                    activity.queryState = 3;
                    break;
                }
                if(respCode != null)
                {
                    // The server's code and message are kept in responseMap alongside state 4.
                    activity.responseMap.put("respCode", respCode);
                    activity.responseMap.put("resperr", respErr);
                    activity.queryState = 4;
                    break;
                }
                // A case 1 message without "json_return" leaves queryState as it was, so a poller
                // waiting on -1 keeps waiting.
                activity.queryState = 2;
            }
            break;
        default:
            activity.queryState = 2;
            break;
        }
    }
}
