/*
 * Dialog button handler with an empty body; a click does nothing beyond what the dialog does
 * itself.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class RegRetryDialogListener implements DialogInterface.OnClickListener {

	private final RegActivity activity;

	RegRetryDialogListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { }
}
