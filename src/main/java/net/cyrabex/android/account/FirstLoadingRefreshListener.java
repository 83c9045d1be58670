/*
 * Posts empty message 0 to the activity's main handler so that the handler starts the load again.
 */
package net.cyrabex.android.account;

import android.content.DialogInterface;

/**
 * 清算信息加载失败：重新加载（消息 0）。
 */
final class FirstLoadingRefreshListener implements DialogInterface.OnClickListener {
	private final AccountActivity activity;

	FirstLoadingRefreshListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.mainHandler.sendEmptyMessage(0);
	}
}
