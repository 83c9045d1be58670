/*
 * Selects login mode 0 on click. It writes 0 to LoginActivity.loginMode first and then calls
 * switchLoginMode(0), so the field matches the mode being switched to.
 */
package net.cyrabex.android.account;

import android.view.View;

final class LoginModeZeroListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginModeZeroListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.loginMode = 0;
        this.activity.switchLoginMode(0);
    }
}
