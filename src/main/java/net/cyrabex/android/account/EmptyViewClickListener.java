/*
 * Posts empty message 9 to the activity's main handler, which decides how the missing-settlement
 * explanation is shown.
 */
package net.cyrabex.android.account;

import android.view.View;

/**
 * 尚无清算信息时点“查看”：说明原因（消息 9）。
 */
final class EmptyViewClickListener implements View.OnClickListener {
	private final AccountActivity activity;

	EmptyViewClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.mainHandler.sendEmptyMessage(9);
	}
}
