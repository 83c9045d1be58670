/*
 * Logs a CLICK_WEIBO analytics event, then starts WeiBoActivity with an explicit intent. Unlike
 * the password handler, it makes no network check before opening the screen.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class MoreSetWeiboListener implements View.OnClickListener {
    final MoreSetActivity activity;

    MoreSetWeiboListener(MoreSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsHelper.onEvent(activity, "CLICK_WEIBO");
        Intent intent = new Intent(activity, WeiBoActivity.class);
        activity.startActivity(intent);
    }
}
