/*
 * Dialog button handler whose empty body leaves the press to the dialog's own handling.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class RepealNoopDialogListener implements DialogInterface.OnClickListener {

	private final RepealActivity activity;

	RepealNoopDialogListener(RepealActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { }
}
