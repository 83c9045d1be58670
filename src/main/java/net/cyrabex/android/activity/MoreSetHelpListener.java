/*
 * Logs a CLICK_FAQ analytics event before starting HelpCenterActivity with an explicit intent, so
 * the event is recorded even if starting the screen throws.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class MoreSetHelpListener implements View.OnClickListener {
    final MoreSetActivity activity;

    MoreSetHelpListener(MoreSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsHelper.onEvent(activity, "CLICK_FAQ");
        Intent intent = new Intent(activity, HelpCenterActivity.class);
        activity.startActivity(intent);
    }
}
