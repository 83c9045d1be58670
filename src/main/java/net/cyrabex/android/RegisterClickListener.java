/*
 * Opens the registration web page from the splash register button. The splash activity stays
 * underneath.
 */
package net.cyrabex.android;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.function.register.RegisterWebPageActivity;

final class RegisterClickListener implements View.OnClickListener {

    final SplashActivity activity;

    RegisterClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity,
                RegisterWebPageActivity.class);
        activity.startActivity(intent);
    }
}
