/*
 * Button handler for a dialog shown by AcquiringActivity. Its click runs no code of its own.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class AcquiringDismissListener implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
	}

	final AcquiringActivity activity;

	AcquiringDismissListener(AcquiringActivity activity) {
		super();
		this.activity = activity;
	}
}
