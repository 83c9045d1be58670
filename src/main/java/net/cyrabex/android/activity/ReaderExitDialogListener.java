/*
 * Dialog button handler that finishes ReaderActivity; the dialog and button arguments are ignored.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class ReaderExitDialogListener implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	final ReaderActivity activity;

	ReaderExitDialogListener(ReaderActivity activity) {
		super();
		this.activity = activity;
	}
}
