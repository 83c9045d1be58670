/*
 * Background wait for the card trade result. It checks the activity's statusCode every 200 ms
 * while it is -1, then forwards the final value as the message code to searchHandler.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Message;

final class ClientRechargeCardTradeResultPollRunnable
    implements Runnable
{

    final ClientRechargeCardTradeResultActivity activity;

    ClientRechargeCardTradeResultPollRunnable(ClientRechargeCardTradeResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Waits until the query result state has been set
        while(activity.statusCode == -1)
            try
            {
                Thread.sleep(200L);
            }
            catch(InterruptedException e)
            {
                // An interrupt is only printed and the loop keeps waiting, so it ends only when
                // statusCode changes.
                e.printStackTrace();
            }

        Message message = Message.obtain();
        message.what = activity.statusCode;
        activity.searchHandler.sendMessage(message);
    }
}
