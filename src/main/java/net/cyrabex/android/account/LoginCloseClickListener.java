/*
 * Closes the login screen on click by calling finish on the LoginActivity it was built with,
 * without setting a result first.
 */
package net.cyrabex.android.account;

import android.view.View;

final class LoginCloseClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginCloseClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
