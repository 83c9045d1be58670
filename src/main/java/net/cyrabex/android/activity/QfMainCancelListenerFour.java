package net.cyrabex.android.activity;

import android.content.DialogInterface;

import net.cyrabex.android.base.BaseApplication;

/**
 * When a dialog is cancelled, closes the shared dialog kept on BaseApplication.instance; the
 * cancelled dialog argument is not used.
 */
final class QfMainCancelListenerFour implements DialogInterface.OnCancelListener {
    final QfMainActivity activity;

    QfMainCancelListenerFour(QfMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        BaseApplication.instance.dialog.dismiss();
    }
}
