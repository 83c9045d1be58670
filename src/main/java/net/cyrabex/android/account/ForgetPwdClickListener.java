/*
 * Opens the forgot-password screen from LoginActivity. Each click first logs the CLICK_FORGET_PWD
 * analytics event through AnalyticsHelper, then starts ForgetPwdActivity with the login activity
 * as the intent's context.
 */
package net.cyrabex.android.account;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class ForgetPwdClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ForgetPwdClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.onEvent(this.activity, "CLICK_FORGET_PWD");
        this.activity.startActivity(new Intent(this.activity, ForgetPwdActivity.class));
    }
}
