/*
 * Dialog button handler that finishes QuotaDetailActivity, closing the screen from whichever
 * button it is attached to.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class QuotaDetailFinishDialogListener implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	final QuotaDetailActivity activity;

	QuotaDetailFinishDialogListener(QuotaDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
