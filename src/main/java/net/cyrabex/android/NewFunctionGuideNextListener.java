/*
 * Saves the current app version as read and closes the new-function guide. SplashActivity compares
 * that stored version with the current one to decide whether the guide should show again.
 */
package net.cyrabex.android;

import android.view.View;

final class NewFunctionGuideNextListener implements View.OnClickListener {

    final NewFunctionGuideActivity activity;

    NewFunctionGuideNextListener(NewFunctionGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NewFunctionGuideActivity.saveCurrentVersion(activity);
        // Finishing returns control to SplashActivity's onActivityResult with request code 1,
        // which moves on to the next screen.
        activity.finish();
    }
}
