/*
 * Dialog button handler that leaves TradeListActivityV2 for a fresh entry screen. It opens
 * SplashActivity when BaseApplication is not yet initialized, and otherwise opens LoginActivity
 * with "fromExit" set to true. In both cases the new activity is started before finishNonMain
 * runs, and the which argument is ignored, so every button takes this path.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.SplashActivity;
import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final TradeListActivityV2 activity;

	ExitDialogClickListener(TradeListActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!BaseApplication.instance.isInitialized()) {
			Intent intent = new Intent();
			intent.setClass(activity, SplashActivity.class);
			activity.startActivity(intent);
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
