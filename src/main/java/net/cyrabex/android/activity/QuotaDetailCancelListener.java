/*
 * Button handler for a QuotaDetailActivity dialog. Its click runs no code of its own and leaves
 * the activity as it is.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class QuotaDetailCancelListener implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
	}

	final QuotaDetailActivity activity;

	QuotaDetailCancelListener(QuotaDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
