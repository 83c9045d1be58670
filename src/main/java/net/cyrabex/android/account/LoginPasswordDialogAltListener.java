/*
 * Click handler that asks LoginActivity to show managed dialog 5. Activity.showDialog builds the
 * dialog through onCreateDialog on first use and reuses it afterwards.
 */
package net.cyrabex.android.account;

import android.view.View;

final class LoginPasswordDialogAltListener implements
        View.OnClickListener {
    final LoginActivity activity;

    LoginPasswordDialogAltListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showDialog(5);
    }
}
