/*
 * Looper.prepare is called first because a Handler cannot be created on a thread that has no
 * Looper, and this thread is new. Exceptions from the query are printed and otherwise dropped.
 */
package net.cyrabex.android.activity;

import android.os.Looper;
import android.os.Message;

/**
 * Runs queryTradeResult with a fresh Message on a new worker thread.
 */
final class UnknownResultLooperRunnable
    implements Runnable
{
    final UnkonwResultActivity activity;

    UnknownResultLooperRunnable(UnkonwResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        try
        {
            Looper.prepare();
            Message message = Message.obtain();
            UnkonwResultActivity.queryTradeResult(activity, message);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
