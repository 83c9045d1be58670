package net.cyrabex.android.activity;

import android.os.Looper;
import android.os.Message;

/**
 * Runs requestKeysUpdate with a fresh Message on a worker thread that has a prepared Looper.
 */
final class UpdateKeysLooperRunnable
    implements Runnable
{
    final UpdateKeysActivity activity;

    UpdateKeysLooperRunnable(UpdateKeysActivity activity)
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
            UpdateKeysActivity.requestKeysUpdate(activity, message);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
