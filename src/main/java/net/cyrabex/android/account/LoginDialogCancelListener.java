/*
 * Dialog button handler bound to a LoginActivity whose onClick takes no action, so a press only
 * gets the dialog's own default handling.
 */
package net.cyrabex.android.account;

import android.content.DialogInterface;

final class LoginDialogCancelListener implements
        DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginDialogCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
