/*
 * Settles a plain recharge process screen from the server response. It marks the activity as
 * queried, then calls goToResult with true for respCode "0000" and with false otherwise.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ClientRechargeProcessHandler extends Handler
{
    final ClientRechargeProcessActivity activity;

    ClientRechargeProcessHandler(ClientRechargeProcessActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Responses that arrive after the screen is destroyed or has timed out are ignored, and
        // markQueried is not called for them.
        if(activity.destroyed || activity.timedOut)
            return;
        // markQueried runs before the message is read, so a case 1 message without "json_return",
        // which reaches no goToResult call, is still marked.
        ClientRechargeProcessActivity.markQueried(activity);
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
                    // goToResult(true) is the only path that reports success.
                    activity.goToResult(true);
                    break;
                }
                // A server error keeps its code and message in responseParams. A missing code goes
                // through markNeedSearchResult first, like any message other than 1.
                if(respCode != null)
                {
                    activity.responseParams.put("respCode", respCode);
                    activity.responseParams.put("resperr", respErr);
                } else
                {
                    ClientRechargeProcessActivity.markNeedSearchResult(activity);
                }
                activity.goToResult(false);
            }
            break;
        default:
            ClientRechargeProcessActivity.markNeedSearchResult(activity);
            activity.goToResult(false);
            break;
        }
    }
}
