/*
 * Dismisses the load-failure dialog without retrying. Unlike the refresh listener it sends no
 * message, so the page stays without settlement data.
 */
package net.cyrabex.android.account;

import android.content.DialogInterface;

/**
 * 清算信息加载失败：知道了。
 */
final class FirstLoadingConfirmListener implements DialogInterface.OnClickListener {
	private final AccountActivity activity;

	FirstLoadingConfirmListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
