/*
 * On click, shows LoginActivity's managed dialog 5 through showDialog, which creates it once via
 * onCreateDialog and then shows the same instance again on later clicks.
 */
package net.cyrabex.android.account;

import android.view.View;

final class LoginPasswordDialogListener implements
        View.OnClickListener {
    final LoginActivity activity;

    LoginPasswordDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showDialog(5);
    }
}
