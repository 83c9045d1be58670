/*
 * Background job that replaces the activity's card reader with one of the application's configured
 * reader type and then reads the terminal id. Any exception is printed and goes no further.
 */
package net.cyrabex.android.activity;

import android.os.Looper;

import gardazo.voicemodem.CardReader;

import net.cyrabex.android.base.BaseApplication;

/**
 * Worker that switches cardReader to BaseApplication.readerType, then reads the terminal id.
 */
final class UpdateKeysReaderRunnable
    implements Runnable
{
    final UpdateKeysActivity activity;

    UpdateKeysReaderRunnable(UpdateKeysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        try
        {
            // Gives this worker thread a Looper, which creating a Handler on this thread needs;
            // Looper.prepare throws if the thread already has one.
            Looper.prepare();
            activity.cardReader = CardReader.changeReader(BaseApplication.readerType);
            UpdateKeysActivity.readTerminalId(activity);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
