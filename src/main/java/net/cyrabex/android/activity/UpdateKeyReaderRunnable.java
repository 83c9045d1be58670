package net.cyrabex.android.activity;

import android.os.Looper;

import gardazo.voicemodem.CardReader;

import net.cyrabex.android.base.BaseApplication;

/**
 * Worker that switches cardReader to BaseApplication.readerType, then calls readTerminalId.
 */
final class UpdateKeyReaderRunnable
    implements Runnable
{
    final UpdateKeyActivity activity;

    UpdateKeyReaderRunnable(UpdateKeyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        try
        {
            Looper.prepare();
            // The reader is assigned before readTerminalId runs on the same thread.
            activity.cardReader = CardReader.changeReader(BaseApplication.readerType);
            UpdateKeyActivity.readTerminalId(activity);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
