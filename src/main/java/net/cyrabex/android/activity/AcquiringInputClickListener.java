/*
 * Handles a tap on one amount-entry key: it records an analytics event, vibrates the key and
 * appends the digit string held by this listener to the activity's amount.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class AcquiringInputClickListener implements View.OnClickListener {

	final AcquiringActivity activity;
	
	final String amount;
	
	AcquiringInputClickListener(final AcquiringActivity activity, final String amount) {
		
		this.activity = activity;
		this.amount = amount;
	}
	
	@Override
	public final void onClick(final View view) {
		AnalyticsHelper.onEvent(this.activity, "INPUT_AMOUNT");

		// The key vibrates first, then its digit is appended to the amount.
		AcquiringActivity.vibrateKey(this.activity);
		AcquiringActivity.appendDigit(this.activity, this.amount);
	}
}
