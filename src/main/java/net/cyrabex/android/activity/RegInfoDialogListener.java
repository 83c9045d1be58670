/*
 * Dialog button handler whose empty body leaves a click to the dialog's own default handling.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class RegInfoDialogListener implements DialogInterface.OnClickListener {

	private final RegActivity activity;

	RegInfoDialogListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { }
}
