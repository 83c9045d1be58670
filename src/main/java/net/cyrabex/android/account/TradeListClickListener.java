/*
 * Switches to tab index 1 by casting the account screen's parent activity to QfMainActivity, so
 * the account screen must be hosted inside that activity.
 */
package net.cyrabex.android.account;

import net.cyrabex.android.activity.QfMainActivity;

import android.view.View;

/**
 * 交易列表：切到主界面的交易列表页。
 */
final class TradeListClickListener implements View.OnClickListener {
	private final AccountActivity activity;

	TradeListClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		((QfMainActivity) activity.getParent()).selectTab(1);
	}
}
