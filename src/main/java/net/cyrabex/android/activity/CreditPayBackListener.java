/*
 * Back button handler that closes the credit payment screen with finish, whichever view was
 * clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CreditPayBackListener implements View.OnClickListener {
	final CreditPayActivity activity;

	CreditPayBackListener(CreditPayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.finish();
	}
}
