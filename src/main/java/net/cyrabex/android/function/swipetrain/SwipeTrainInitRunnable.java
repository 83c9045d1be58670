/*
 * Background task that prepares a Looper for its thread and then runs the activity's
 * initSwipeTrain, printing any exception instead of letting it end the thread.
 */
package net.cyrabex.android.function.swipetrain;

import android.os.Looper;

final class SwipeTrainInitRunnable implements Runnable {

    final SwipeTrainActivity activity;

    SwipeTrainInitRunnable(SwipeTrainActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        try {
            Looper
                    .prepare();
            activity.initSwipeTrain();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
