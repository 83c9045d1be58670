/*
 * Click handler that starts MoreSetActivity from the account screen, using that activity as both
 * the Intent's Context and the launcher.
 */
package net.cyrabex.android.account;

import android.content.Intent;

import net.cyrabex.android.activity.MoreSetActivity;

import android.view.View;

/**
 * 更多设置。
 */
final class SettingClickListener implements View.OnClickListener {
	private final AccountActivity activity;

	SettingClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, MoreSetActivity.class));
	}
}
