package net.cyrabex.android.activity;

import android.content.DialogInterface;

import net.cyrabex.android.base.BaseApplication;

/**
 * On cancel, dismisses the application-wide dialog held by BaseApplication.instance rather than
 * the dialog passed in.
 */
final class QfMainCancelListener implements DialogInterface.OnCancelListener {
    final QfMainActivity activity;

    QfMainCancelListener(QfMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        BaseApplication.instance.dialog.dismiss();
    }
}
