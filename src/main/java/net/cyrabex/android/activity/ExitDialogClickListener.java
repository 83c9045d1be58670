package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.SplashActivity;
import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final TradeListActivityV2 activity;

	ExitDialogClickListener(TradeListActivityV2 tradelistactivityv2) {
		activity = tradelistactivityv2;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// returnToSplash picks the restart target: the splash screen, or login with fromExit set.
		if (!BaseApplication.instance.isInitialized()) {
			Intent intent = new Intent();
			intent.setClass(activity, SplashActivity.class);
			// Started before finishActivities, so the new screen is launched before the open
			// activities close.
			activity.startActivity(intent);
			BaseApplication.instance.finishNonMain();
		} else {
			Intent intent1 = new Intent();
			intent1.setClass(activity, LoginActivity.class);
			intent1.putExtra("fromExit", true);
			activity.startActivity(intent1);
			BaseApplication.instance.finishNonMain();
		}
	}
}
