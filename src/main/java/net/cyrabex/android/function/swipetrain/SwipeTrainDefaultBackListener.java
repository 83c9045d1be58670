/*
 * Listener for the btn_back button of the training entry screen; a click only finishes that
 * screen.
 */
package net.cyrabex.android.function.swipetrain;

import android.view.View;

final class SwipeTrainDefaultBackListener implements View.OnClickListener {

    final SwipeTrainDefaultActivity activity;

    SwipeTrainDefaultBackListener(SwipeTrainDefaultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
