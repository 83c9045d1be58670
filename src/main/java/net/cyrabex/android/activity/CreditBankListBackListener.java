/*
 * Back button handler that closes the credit bank list screen with finish, whichever view was
 * clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CreditBankListBackListener implements View.OnClickListener {
	final CreditBankListActivity activity;

	CreditBankListBackListener(CreditBankListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.finish();
	}
}
