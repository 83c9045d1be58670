/*
 * Dialog button handler with an empty body, so a press changes no app state and only the dialog's
 * own handling applies.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class ChoosePaymentCloseListener implements DialogInterface.OnClickListener {
	final ChoosePaymentMethodActivity activity;

	ChoosePaymentCloseListener(ChoosePaymentMethodActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
