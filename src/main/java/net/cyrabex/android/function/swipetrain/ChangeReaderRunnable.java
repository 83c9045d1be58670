/*
 * Background task that prepares a Looper for its thread, replaces the activity's card reader with
 * one for the application's reader mode, then notifies the activity; any failure is only printed.
 */
package net.cyrabex.android.function.swipetrain;

import android.os.Looper;

import gardazo.voicemodem.CardReader;

import net.cyrabex.android.base.BaseApplication;

final class ChangeReaderRunnable implements Runnable {

    final SwipeTrainActivity activity;

    ChangeReaderRunnable(SwipeTrainActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        try {
            Looper
                    .prepare();
            activity.cardReader = CardReader.changeReader(BaseApplication.readerMode);
            activity.onReaderChanged();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
