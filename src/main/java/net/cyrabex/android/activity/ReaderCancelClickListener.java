package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * Does nothing itself; pressing the button only closes the dialog.
 */
final class ReaderCancelClickListener implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	final ReaderActivity activity;

	ReaderCancelClickListener(ReaderActivity readeractivity) {
		super();
		this.activity = readeractivity;
	}
}
