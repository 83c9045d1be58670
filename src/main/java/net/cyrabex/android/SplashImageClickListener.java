/*
 * Opens the splash image's target URL in the in-app web page, titled from the stored SplashTitle.
 * It uses request code 0, so SplashActivity resumes startup from onActivityResult.
 */
package net.cyrabex.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import net.cyrabex.android.activity.AppMainWebActivity;
import net.cyrabex.android.base.BaseApplication;

final class SplashImageClickListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashImageClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The URL is checked again at tap time, because the stored value could be empty even
        // though the listener was attached.
        if (!TextUtils.isEmpty(BaseApplication.dataEngine.getSplashImageUrl())) {
            // Set before the web page starts, so the pending SplashSkipTask does nothing. Startup
            // resumes when the web page returns with request 0.
            activity.guideShown = true;

            Bundle path = new Bundle();
            path.putString(
                    "webURL",
                    BaseApplication.dataEngine
                            .getSplashImageUrl());
            path.putString(
                    "titleName",
                    BaseApplication.dataEngine.prefs
                            .getString("SplashTitle", ""));

            Intent message = new Intent(activity,
                    AppMainWebActivity.class);
            message.putExtras(path);
            activity.startActivityForResult(message, 0);
        }
    }
}
