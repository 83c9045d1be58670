/*
 * Dialog button handler with an empty body, so a click does nothing beyond the dialog's own
 * handling.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class RegCancelDialogListener implements DialogInterface.OnClickListener {

	private final RegActivity activity;

	RegCancelDialogListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { }
}
