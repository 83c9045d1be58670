/*
 * Passes the dialog's confirm button to the activity's callService, which does the dialing; this
 * listener does not dismiss the dialog.
 */
package net.cyrabex.android.account;

import android.content.DialogInterface;

/**
 * 确认拨打客服电话。
 */
final class DialClickListener implements DialogInterface.OnClickListener {
	private final AccountActivity activity;

	DialClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.callService();
	}
}
