/*
 * Logs the CLICK_PRODUCT_BIEF event, with the key used exactly as spelled, then starts
 * TeachUsersActivity with an explicit intent carrying the boolean extra watchAgain set to true.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class MoreSetProductBriefListener implements View.OnClickListener {
    final MoreSetActivity activity;

    MoreSetProductBriefListener(MoreSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsHelper.onEvent(activity, "CLICK_PRODUCT_BIEF");
        Intent intent = new Intent(activity, TeachUsersActivity.class);
        intent.putExtra("watchAgain", true);
        activity.startActivity(intent);
    }
}
