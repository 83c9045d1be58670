/*
 * Back-button listener for the training screen that always finishes the activity. If training has
 * not finished, it first shows a toast and stops the swipe thread.
 */
package net.cyrabex.android.function.swipetrain;

import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.util.Toaster;

final class SwipeTrainBackClickListener implements View.OnClickListener {

    final SwipeTrainActivity activity;

    SwipeTrainBackClickListener(SwipeTrainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.trainFinished) {
            Toaster.showShortToast(activity, activity.getString(R.string.message_train_not_finish));
            activity.stopSwipeThread();
        }
        activity.finish();
    }
}
