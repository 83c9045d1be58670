/*
 * Dialog button handler that opens UpdateKeysActivity without finishing the payment-method screen,
 * so that screen stays underneath and backing out of key update returns to it.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class UpdateKeysDialogListener implements DialogInterface.OnClickListener {
	final ChoosePaymentMethodActivity activity;

	UpdateKeysDialogListener(ChoosePaymentMethodActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.activity, UpdateKeysActivity.class);
		this.activity.startActivity(intent);
	}
}
