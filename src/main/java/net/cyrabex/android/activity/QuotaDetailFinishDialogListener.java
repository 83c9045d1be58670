package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * Closes the whole activity, not just the dialog.
 */
final class QuotaDetailFinishDialogListener implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.finish();
	}

	final QuotaDetailActivity activity;

	QuotaDetailFinishDialogListener(QuotaDetailActivity quotadetailactivity) {
		super();
		this.activity = quotadetailactivity;
	}
}
