/*
 * Records the outcome of a card trade result query in the activity's statusCode, which
 * ClientRechargeCardTradeResultPollRunnable waits on. The value is 3 for respCode "0000", 4 for
 * any other returned code, and 2 for a missing code or a message other than 1.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ClientRechargeCardTradeResultHandler extends Handler
{
    final ClientRechargeCardTradeResultActivity activity;

    ClientRechargeCardTradeResultHandler(ClientRechargeCardTradeResultActivity activity)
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
            // A case 1 message without "json_return" leaves statusCode unchanged, and while it is -1
            // the poll keeps waiting.
            if(bundle != null && bundle.containsKey("json_return"))
            {
                String respCode = bundle.getString("respCode");
                String respErr = bundle.getString("resperr");
                if(respCode != null && respCode.equals("0000"))
                {
                    // The balance is only updated when the reply carries "card_balance"; otherwise
                    // cardBalance keeps its earlier value. For example, "0000" with card_balance
                    // "12.00" sets cardBalance to "12.00" and statusCode to 3.
                    if(bundle != null && bundle.containsKey("card_balance"))
                        activity.cardBalance = bundle.getString("card_balance");
                    activity.statusCode = 3;
                    break;
                }
                if(respCode != null)
                {
                    // The server's code and message go into responseParams, and statusCode 4 marks
                    // this case.
                    activity.responseParams.put("respCode", respCode);
                    activity.responseParams.put("resperr", respErr);
                    activity.statusCode = 4;
                    break;
                }
                activity.statusCode = 2;
            }
            break;
        default:
            activity.statusCode = 2;
            break;
        }
    }
}
