/*
 * When a dialog button is pressed, dismisses the shared dialog on BaseApplication.instance and
 * then starts LoginActivity from QfMainActivity. The dialog argument itself is ignored.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class QfMainLoginClickListenerTwo implements DialogInterface.OnClickListener {
    final QfMainActivity activity;

    QfMainLoginClickListenerTwo(QfMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseApplication.instance.dialog.dismiss();
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
