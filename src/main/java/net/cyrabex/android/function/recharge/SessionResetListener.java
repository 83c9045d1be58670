/*
 * Resets the application session when the success screen's close button is tapped; it does not
 * finish the activity itself.
 */
package net.cyrabex.android.function.recharge;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class SessionResetListener implements View.OnClickListener {

	final RechargeResultActivity activity;

	SessionResetListener(RechargeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		BaseApplication.instance.resetSession();
	}
}
