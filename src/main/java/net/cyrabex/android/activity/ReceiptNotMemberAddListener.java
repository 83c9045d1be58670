/*
 * Dialog button handler that records the NOTMEMBER_ADD event, ends the receipt session, and then
 * opens the client-add screen for the entered contact.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.function.clientmanager.ClientAddActivity;
import net.cyrabex.android.util.AnalyticsHelper;

final class ReceiptNotMemberAddListener implements DialogInterface.OnClickListener {

	private final ReceiptActivity activity;

	ReceiptNotMemberAddListener(ReceiptActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AnalyticsHelper.onEvent(activity, "NOTMEMBER_ADD");//非会员添加
		activity.cleanupSession();
		// The contact number is read after cleanupSession returns, and backToTradeList=true is
		// passed just as ReceiptClientCallback does.
		Intent intent = new Intent(activity, ClientAddActivity.class);
		intent.putExtra("contactString", activity.contactNumber);
		intent.putExtra("backToTradeList", true);
		activity.startActivity(intent);
	}
}
