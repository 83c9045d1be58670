/*
 * Finishes the result activity when clicked; the result screen attaches it to the close button of
 * its failure section.
 */
package net.cyrabex.android.function.recharge;

import android.view.View;

final class CloseResultListener implements View.OnClickListener {

	final RechargeResultActivity activity;

	CloseResultListener(RechargeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
