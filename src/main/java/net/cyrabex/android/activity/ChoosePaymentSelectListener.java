/*
 * Dialog button handler that starts swipe collection for the amount held on the payment-method
 * screen, reading that amount at the moment of the press.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class ChoosePaymentSelectListener implements DialogInterface.OnClickListener {
	final ChoosePaymentMethodActivity activity;

	ChoosePaymentSelectListener(ChoosePaymentMethodActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id) {
		activity.startSwipeCollection(activity.amount);
	}
}
