/*
 * Closes the new-introduction screen when its close control is tapped, with no other state change.
 */
package net.cyrabex.android;

import android.view.View;

final class NewIntroductionCloseListener implements View.OnClickListener {

    final NewIntroductionActivity activity;

    NewIntroductionCloseListener(NewIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
