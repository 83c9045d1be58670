/*
 * Records the CLICK_CANCEL_FORGET_PWD event and opens the forgotten-password screen. The repeal
 * activity isn't finished, so back returns to it.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.account.ForgetPwdActivity;
import net.cyrabex.android.util.AnalyticsHelper;

final class RepealForgetPwdListener implements View.OnClickListener {

	private final RepealActivity activity;

	RepealForgetPwdListener(RepealActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsHelper.onEvent(activity, "CLICK_CANCEL_FORGET_PWD");
		Intent intent = new Intent(activity, ForgetPwdActivity.class);
		activity.startActivity(intent);
	}
}
