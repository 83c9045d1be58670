/*
 * Logs an analytics event and then opens ContactCustomerServiceActivity when the bound view is
 * clicked. The account activity passed to the constructor serves both as the analytics context and
 * as the activity that launches the new screen.
 */
package net.cyrabex.android.function.account.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.activity.ContactCustomerServiceActivity;
import net.cyrabex.android.util.AnalyticsHelper;

final class ContactServiceClickListener implements View.OnClickListener {
	final AccountActivityV2 accountActivity;

	ContactServiceClickListener(AccountActivityV2 activity) {
		this.accountActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsHelper.onEvent(this.accountActivity, "CLICK_CONTACT_QF");
		Intent intent = new Intent(this.accountActivity,
				ContactCustomerServiceActivity.class);
		this.accountActivity.startActivity(intent);
	}
}
