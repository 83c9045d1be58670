/*
 * Closes the launch page and saves, as showLaunchPage, the opposite of the activity's launched
 * toggle. A checked toggle therefore stops the page from showing next time.
 */
package net.cyrabex.android;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class LaunchPageCloseListener implements View.OnClickListener {

    final LaunchPageActivity activity;

    LaunchPageCloseListener(LaunchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Example: if the toggle was tapped once, launched is true, so false is stored and the
        // page is not shown again.
        BaseApplication.dataEngine.prefs.edit().putBoolean(
                "showLaunchPage", !activity.launched)
                .commit();
        activity.finish();
    }
}
