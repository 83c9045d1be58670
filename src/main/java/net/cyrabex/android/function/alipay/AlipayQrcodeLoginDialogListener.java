/*
 * Dialog button that sends the user to sign in again. It opens the splash screen when the
 * application is not initialized, and otherwise the login screen flagged fromExit. In both cases
 * every non-main activity is closed.
 */
package net.cyrabex.android.function.alipay;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.SplashActivity;
import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class AlipayQrcodeLoginDialogListener implements
		DialogInterface.OnClickListener {
	final AlipayQrcodeActivity activity;

	AlipayQrcodeLoginDialogListener(AlipayQrcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!BaseApplication.instance.isInitialized()) {
			Intent intent = new Intent();
			intent.setClass(activity, SplashActivity.class);
			activity.startActivity(intent);
			// finishNonMain runs after startActivity, so the splash or login screen has already
			// been launched when the others close.
			BaseApplication.instance.finishNonMain();
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			intent.putExtra("fromExit", true);
			activity.startActivity(intent);
			BaseApplication.instance.finishNonMain();
		}
	}
}
