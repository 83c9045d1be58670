/*
 * Click handler that opens AnnounceActivity from the account screen it holds, using that screen as
 * both Context and launcher.
 */
package net.cyrabex.android.account;

import android.content.Intent;

import net.cyrabex.android.activity.AnnounceActivity;

import android.view.View;

/**
 * 通知：打开公告列表。
 */
final class MessageClickListener implements View.OnClickListener {
	private final AccountActivity activity;

	MessageClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view is ignored, so every click opens a new announcement screen.
		activity.startActivity(new Intent(activity, AnnounceActivity.class));
	}
}
