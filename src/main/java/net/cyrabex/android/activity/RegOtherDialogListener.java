/*
 * Dialog button handler with no action of its own; a click is left to the dialog's default
 * handling.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class RegOtherDialogListener implements DialogInterface.OnClickListener {

	private final RegActivity activity;

	RegOtherDialogListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { }
}
