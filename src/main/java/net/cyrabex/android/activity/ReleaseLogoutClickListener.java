/*
 * Shuts the app down from a PaintActivity dialog. When a user is logged in, it releases the
 * payment manager. It then calls finishAll and clears the application's static instance.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.PaymentManager;
import net.cyrabex.android.util.QfLog;

final class ReleaseLogoutClickListener implements DialogInterface.OnClickListener {
    final PaintActivity activity;

    ReleaseLogoutClickListener(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        QfLog.logError("release start");
        if (BaseApplication.instance.isLoggedIn()) {
            PaymentManager paymentManager = AppConfig.posManager;
            PaymentManager.release();
        }
        QfLog.logError("release end");
        BaseApplication.instance.finishAll();
        // instance is cleared last, because finishAll is reached through it.
        BaseApplication.instance = null;
    }
}
