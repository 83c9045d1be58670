/*
 * Opens MoreSetActivity from the account activity on a tap; the Intent carries no extras.
 */
package net.cyrabex.android.account;

import android.content.Intent;

import net.cyrabex.android.activity.MoreSetActivity;

import android.view.View;

/**
 * 日志：打开可上传日志的更多设置页。
 */
final class LogClickListener implements View.OnClickListener {
	private final AccountActivity activity;

	LogClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, MoreSetActivity.class));
	}
}
