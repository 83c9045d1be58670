/*
 * Background task that prepares a Looper for its thread and passes a freshly obtained Message to
 * the activity's processMessage.
 */
package net.cyrabex.android.function.swipetrain;

import android.os.Looper;
import android.os.Message;

final class SendMessageRunnable implements Runnable {

    final SwipeTrainActivity activity;

    SendMessageRunnable(SwipeTrainActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        try {
            // This throws if the thread already has a Looper; the catch only prints the exception.
            Looper .prepare();
            Message message = Message.obtain();
            activity.processMessage(message);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
