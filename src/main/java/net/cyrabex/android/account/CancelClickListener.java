/*
 * Closes the dialog whose button was pressed and does nothing else, so no call is placed and the
 * activity is left as it was.
 */
package net.cyrabex.android.account;

import android.content.DialogInterface;

/**
 * 不拨打，关闭对话框。
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	private final AccountActivity activity;

	CancelClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
