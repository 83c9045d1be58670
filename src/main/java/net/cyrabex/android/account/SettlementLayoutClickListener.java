/*
 * Click handler on the settlement row that calls the account screen's openSettlementList and
 * ignores the clicked view.
 */
package net.cyrabex.android.account;

import android.view.View;

/**
 * 点清算信息栏：打开清算列表。
 */
final class SettlementLayoutClickListener implements View.OnClickListener {
	private final AccountActivity activity;

	SettlementLayoutClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openSettlementList();
	}
}
