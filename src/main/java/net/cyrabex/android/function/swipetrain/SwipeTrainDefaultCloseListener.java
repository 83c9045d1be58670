/*
 * Listener for the iv_back_close control of the training entry screen; a click only finishes that
 * screen.
 */
package net.cyrabex.android.function.swipetrain;

import android.view.View;

final class SwipeTrainDefaultCloseListener implements View.OnClickListener {

    final SwipeTrainDefaultActivity activity;

    SwipeTrainDefaultCloseListener(SwipeTrainDefaultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
