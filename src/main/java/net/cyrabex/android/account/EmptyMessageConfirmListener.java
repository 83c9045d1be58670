/*
 * Only dismisses the explanation dialog for missing settlement information; it sends no message
 * and nothing reloads.
 */
package net.cyrabex.android.account;

import android.content.DialogInterface;

/**
 * 无清算信息的说明：知道了。
 */
final class EmptyMessageConfirmListener implements DialogInterface.OnClickListener {
	private final AccountActivity activity;

	EmptyMessageConfirmListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
