/*
 * Logs the TAB_PUNCH analytics event, then switches QfMainActivity to tab index 0 when the punch
 * tab is clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class PunchTabClickListener implements View.OnClickListener {
    final QfMainActivity activity;

    PunchTabClickListener(QfMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    	AnalyticsHelper.onEvent(activity, "TAB_PUNCH");
        activity.selectTab(0);
    }
}
