/*
 * Dialog button handler that records the NOTMEMBER_OK analytics event and ends the receipt session
 * without opening the client-add screen.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

import net.cyrabex.android.util.AnalyticsHelper;

final class ReceiptNotMemberOkListener implements DialogInterface.OnClickListener {

	private final ReceiptActivity activity;

	ReceiptNotMemberOkListener(ReceiptActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,int which) {
		AnalyticsHelper.onEvent(activity, "NOTMEMBER_OK");//会员取消添加
		activity.cleanupSession();
	}
}
