package net.cyrabex.android.activity;

import android.os.Looper;
import android.os.Message;

/**
 * Worker task that hands a pooled Message to queryTerminalWithRetry on a Looper-prepared thread.
 */
final class SearchMessageRunnable
    implements Runnable
{

    final SearchActivity activity;

    SearchMessageRunnable(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        try
        {
            Looper.prepare();
            Message message = Message.obtain();
            SearchActivity.queryTerminalWithRetry(activity, message);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
