/*
 * Logs the TAB_MERCHANT analytics event, then switches QfMainActivity to tab index 2 when the
 * merchant tab is clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class MerchantTabClickListener implements View.OnClickListener {
    final QfMainActivity activity;

    MerchantTabClickListener(QfMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    	AnalyticsHelper.onEvent(activity, "TAB_MERCHANT");
        activity.selectTab(2);
    }
}
