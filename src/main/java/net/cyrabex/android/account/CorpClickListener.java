/*
 * Starts AccountEditActivity from the account activity on a tap. The account activity stays on the
 * back stack, so going back returns to it.
 */
package net.cyrabex.android.account;

import android.content.Intent;

import net.cyrabex.android.function.account.activity.AccountEditActivity;

import android.view.View;

/**
 * 商户：打开商户资料编辑。
 */
final class CorpClickListener implements View.OnClickListener {
	private final AccountActivity activity;

	CorpClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, AccountEditActivity.class));
	}
}
