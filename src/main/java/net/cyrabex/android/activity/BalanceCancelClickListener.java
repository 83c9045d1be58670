/*
 * Closes the balance screen on click by finishing the activity passed in at construction.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class BalanceCancelClickListener implements View.OnClickListener {

	final BalanceActivity activity;

	BalanceCancelClickListener(final BalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.finish();
	}

}
