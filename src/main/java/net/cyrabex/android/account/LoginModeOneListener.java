/*
 * Selects login mode 1 on click. It stores 1 in LoginActivity.loginMode before calling
 * switchLoginMode(1), so the field already holds the new mode during the switch.
 */
package net.cyrabex.android.account;

import android.view.View;

final class LoginModeOneListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginModeOneListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.loginMode = 1;
        this.activity.switchLoginMode(1);
    }
}
