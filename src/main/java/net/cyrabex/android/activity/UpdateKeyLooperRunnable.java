package net.cyrabex.android.activity;

import android.os.Looper;
import android.os.Message;

/**
 * Runs requestUpdateKey with a fresh Message on a worker thread that has a prepared Looper.
 */
final class UpdateKeyLooperRunnable
    implements Runnable
{
    final UpdateKeyActivity activity;

    UpdateKeyLooperRunnable(UpdateKeyActivity activity)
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
            UpdateKeyActivity.requestUpdateKey(activity, message);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
