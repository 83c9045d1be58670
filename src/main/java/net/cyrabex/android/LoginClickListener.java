/*
 * Opens the login screen from the splash login button. The fromInit extra tells the login screen
 * it was reached from the initial entry screen, not from inside the app.
 */
package net.cyrabex.android;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.account.LoginActivity;

final class LoginClickListener implements View.OnClickListener {

    final SplashActivity activity;

    LoginClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("fromInit", true);
        // The splash activity is not finished here, so it stays on the back stack under the login
        // screen.
        activity.startActivity(intent);
    }
}
