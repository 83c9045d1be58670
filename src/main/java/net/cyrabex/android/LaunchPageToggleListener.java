package net.cyrabex.android;

import android.view.View;

/**
 * Flips the launch page's launched flag and swaps the skip text's left drawable to match. The
 * selected dot means checked, and that state is read by LaunchPageCloseListener when the page
 * closes.
 */
final class LaunchPageToggleListener implements View.OnClickListener {

    final LaunchPageActivity activity;

    LaunchPageToggleListener(LaunchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.launched = !activity.launched;
        if (activity.launched) {
            // setCompoundDrawables draws nothing unless the drawable's bounds are already set, so
            // the activity must set bounds on both dots.
            activity.skipText
                    .setCompoundDrawables(activity.selectedDot, null, null,
                            null);

        } else {
            activity.skipText.setCompoundDrawables(activity.unselectedDot,
                    null, null, null);
        }
    }
}
