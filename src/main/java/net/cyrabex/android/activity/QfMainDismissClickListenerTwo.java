/*
 * Pressing the dialog button closes the shared dialog kept on BaseApplication.instance; the dialog
 * and button arguments are ignored.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

import net.cyrabex.android.base.BaseApplication;

final class QfMainDismissClickListenerTwo implements DialogInterface.OnClickListener {
    final QfMainActivity activity;

    QfMainDismissClickListenerTwo(QfMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseApplication.instance.dialog.dismiss();
    }
}
