package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * The empty handler means this button only closes the dialog.
 */
final class AcquiringDismissListener implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	final AcquiringActivity activity;

	AcquiringDismissListener(AcquiringActivity acquiringactivity) {
		super();
		this.activity = acquiringactivity;
	}
}
