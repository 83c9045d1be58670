/*
 * Dialog OK handler that records the MEMBER_OK analytics event before ending the receipt session
 * through cleanupSession.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

import net.cyrabex.android.util.AnalyticsHelper;

final class ReceiptMemberOkListener implements DialogInterface.OnClickListener {

	private final ReceiptActivity activity;

	ReceiptMemberOkListener(ReceiptActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AnalyticsHelper.onEvent(activity, "MEMBER_OK");
		activity.cleanupSession();
	}
}
