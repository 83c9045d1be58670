/*
 * Dialog button handler holding a LoginActivity; its onClick is empty, so pressing the button runs
 * only the dialog's default behaviour.
 */
package net.cyrabex.android.account;

import android.content.DialogInterface;

final class LoginDialogOkListener implements
        DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginDialogOkListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
