/*
 * Turns a prepaid-card trade response into the process screen's outcome. Success finishes with the
 * response bundle, a returned error code is kept in responseParams, and any other reply is flagged
 * through needSearchResult before the screen finishes with false.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ClientRechargeCardTradeProcessHandler extends Handler
{
    final ClientRechargeCardTradeProcessActivity activity;

    ClientRechargeCardTradeProcessHandler(ClientRechargeCardTradeProcessActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Late messages are dropped once the screen is destroyed or has timed out.
        if(activity.destroyed || activity.timedOut)
            return;
        // This is set before the message is read, so a case 1 message without "json_return", which
        // finishes nothing, still counts as a response.
        activity.responseReceived = true;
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
                    activity.finishWithResult(true, bundle);
                    break;
                }
                if(respCode != null)
                {
                    activity.responseParams.put("respCode", respCode);
                    activity.responseParams.put("resperr", respErr);
                } else
                {
                    // A reply with no respCode is flagged through needSearchResult, the same as
                    // any message other than 1.
                    activity.needSearchResult = true;
                }
                activity.finishWithResult(false, null);
            }
            break;
        default:
            activity.needSearchResult = true;
            activity.finishWithResult(false, null);
            break;
        }
    }
}
