/*
 * Sends the user from the result screen to the login screen, marking the launch with a fromExit
 * extra set to true. It then asks the application to finish all its tracked activities.
 */
package net.cyrabex.android.function.recharge;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class LoginRedirectListener implements View.OnClickListener {

	final RechargeResultActivity activity;

	LoginRedirectListener(RechargeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		intent.putExtra("fromExit", true);
		activity.startActivity(intent);
		BaseApplication.instance.finishAll();
	}
}
