/*
 * Dialog button handler that ends ReaderActivity through finish, regardless of which button was
 * pressed.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class ReaderFinishClickListener implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	final ReaderActivity activity;

	ReaderFinishClickListener(ReaderActivity activity) {
		super();
		this.activity = activity;
	}
}
