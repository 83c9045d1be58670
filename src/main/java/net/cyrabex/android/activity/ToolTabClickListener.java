/*
 * Logs the TAB_TOOL analytics event, then switches QfMainActivity to tab index 3 when the tool tab
 * is clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class ToolTabClickListener implements View.OnClickListener {
    final QfMainActivity activity;

    ToolTabClickListener(QfMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    	AnalyticsHelper.onEvent(activity, "TAB_TOOL");
        activity.selectTab(3);
    }
}
