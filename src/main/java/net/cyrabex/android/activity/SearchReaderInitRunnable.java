/*
 * Worker task that picks the CardReader for BaseApplication.readerType through
 * CardReader.changeReader, stores it in activity.cardReader and then runs doTrade with it.
 */
package net.cyrabex.android.activity;

import android.os.Looper;

import gardazo.voicemodem.CardReader;

import net.cyrabex.android.base.BaseApplication;

final class SearchReaderInitRunnable
    implements Runnable
{

    final SearchActivity activity;

    SearchReaderInitRunnable(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        try
        {
            // Prepared so that code run here may create Handlers on this thread; a thread can be
            // prepared only once, and a second call throws into the catch below.
            Looper.prepare();
            activity.cardReader = CardReader.changeReader(BaseApplication.readerType);
            SearchActivity.doTrade(activity);
        }
        catch(Exception exception)
        {
            // On failure doTrade is skipped and the stack trace is the only trace.
            exception.printStackTrace();
        }
    }
}
