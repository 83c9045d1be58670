/*
 * Logs CLICK_RECOMMAND and opens the share panel of the activity's socialService through
 * openShare, passing false as the second argument. The event key is used as spelled.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class MoreSetRecommendListener implements View.OnClickListener {
    final MoreSetActivity activity;

    MoreSetRecommendListener(MoreSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsHelper.onEvent(activity, "CLICK_RECOMMAND");
        activity.socialService.openShare(activity, false);
    }
}
