/*
 * Click handler that delegates entirely to MoreSetActivity.uploadLog, passing its stored activity;
 * no analytics event is logged here.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class MoreSetTaskListener implements View.OnClickListener {
    final MoreSetActivity activity;

    MoreSetTaskListener(MoreSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MoreSetActivity.uploadLog(activity);
    }
}
