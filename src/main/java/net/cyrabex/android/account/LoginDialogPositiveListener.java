/*
 * Dialog button handler that calls LoginActivity.routeAfterLogin. It ignores the which argument,
 * so it acts the same on any button it is attached to.
 */
package net.cyrabex.android.account;

import android.content.DialogInterface;

final class LoginDialogPositiveListener implements
        DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginDialogPositiveListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.routeAfterLogin();
    }
}
