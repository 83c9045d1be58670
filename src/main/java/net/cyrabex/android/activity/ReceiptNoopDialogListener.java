/*
 * Dialog button handler whose click does nothing, leaving only the dialog's own handling of the
 * press.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class ReceiptNoopDialogListener implements DialogInterface.OnClickListener {

	private final ReceiptActivity activity;

	ReceiptNoopDialogListener(ReceiptActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
