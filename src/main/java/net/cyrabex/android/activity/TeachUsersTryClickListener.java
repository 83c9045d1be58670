/*
 * Handles the try-it button on the teaching screen: it records the CLICK_TIYAN analytics event
 * first, then starts the demo login through TeachUsersActivity.startDemoLogin.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

/**
 * <p>Title: TeachUsersTryClickListener </p>
 *
 * <p>Description: 体验按钮监听</p>
 *
 */
final class TeachUsersTryClickListener implements View.OnClickListener {

    private TeachUsersActivity activity;

    TeachUsersTryClickListener(TeachUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.onEvent(activity, "CLICK_TIYAN");
        TeachUsersActivity.startDemoLogin(activity);
    }
}
