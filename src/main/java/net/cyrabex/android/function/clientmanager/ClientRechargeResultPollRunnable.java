/*
 * Background wait for the recharge result. It checks queryState every 200 ms while it is -1, then
 * sends the final value as the message code to queryHandler.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Message;

final class ClientRechargeResultPollRunnable
    implements Runnable
{

    final ClientRechargeResultActivity activity;

    ClientRechargeResultPollRunnable(ClientRechargeResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Waits until the query result state has been set
        while(activity.queryState == -1)
            try
            {
                Thread.sleep(200L);
            }
            catch(InterruptedException e)
            {
                // An interrupt is only printed and the wait goes on.
                e.printStackTrace();
            }

        Message message = Message.obtain();
        message.what = activity.queryState;
        activity.queryHandler.sendMessage(message);
    }
}
