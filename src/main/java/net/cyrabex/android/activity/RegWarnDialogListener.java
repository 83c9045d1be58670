/*
 * Dialog button handler that takes no action, leaving the click to the dialog's own handling.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class RegWarnDialogListener implements DialogInterface.OnClickListener {

	private final RegActivity activity;

	RegWarnDialogListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { }
}
