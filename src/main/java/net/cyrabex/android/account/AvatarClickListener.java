/*
 * On a tap, posts empty message 12 to the account activity's main handler, which handles the
 * choice of avatar source.
 */
package net.cyrabex.android.account;

import android.view.View;

/**
 * 点头像：选择头像来源（消息 12）。
 */
final class AvatarClickListener implements View.OnClickListener {
	private final AccountActivity activity;

	AvatarClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.mainHandler.sendEmptyMessage(12);
	}
}
