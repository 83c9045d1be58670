/*
 * Logs TAB_TRADELIST, hides the trade badge that a successful login shows, then switches
 * QfMainActivity to tab index 1.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class TradeListTabClickListener implements View.OnClickListener {
    final QfMainActivity activity;

    TradeListTabClickListener(QfMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    	AnalyticsHelper.onEvent(activity, "TAB_TRADELIST");
        activity.hideTradeBadge();
        activity.selectTab(1);
    }
}
