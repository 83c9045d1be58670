package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * Does nothing itself; pressing the button only closes the dialog.
 */
final class QuotaDetailOkListener implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	final QuotaDetailActivity activity;

	QuotaDetailOkListener(QuotaDetailActivity quotadetailactivity) {
		super();
		this.activity = quotadetailactivity;
	}
}
