/*
 * Confirm button handler; it submits the password through the same method RepealKeyListener calls
 * on Enter.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class RepealConfirmClickListener implements View.OnClickListener {

	private final RepealActivity activity;

	RepealConfirmClickListener(RepealActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		RepealActivity.submitPassword(activity);
	}
}
