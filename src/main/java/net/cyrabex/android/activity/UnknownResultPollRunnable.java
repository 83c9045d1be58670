/*
 * Waits off the main thread until UnkonwResultActivity.resultStatus leaves -1. It then posts a
 * message whose what is that status and whose obj is the activity's cancelled value.
 */
package net.cyrabex.android.activity;

import android.os.Message;

final class UnknownResultPollRunnable
    implements Runnable
{
    final UnkonwResultActivity activity;

    UnknownResultPollRunnable(UnkonwResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // wait until the query result has been set
        do
        {
            if(activity.resultStatus != -1)
                break;
            try
            {
                // Polls every 200 ms. An interrupt is printed and the wait goes on.
                Thread.sleep(200L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        } while(true);
        Message message = Message.obtain();
        message.what = activity.resultStatus;
        message.obj = activity.cancelled;
        activity.handler.sendMessage(message);
    }
}
