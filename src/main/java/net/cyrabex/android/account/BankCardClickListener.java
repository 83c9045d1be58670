/*
 * Passes a tap to the activity's openSettlementList; the listener keeps no state besides the
 * activity.
 */
package net.cyrabex.android.account;

import android.view.View;

/**
 * 银行卡：打开清算列表（列出每次清算到账的银行卡）。
 */
final class BankCardClickListener implements View.OnClickListener {
	private final AccountActivity activity;

	BankCardClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openSettlementList();
	}
}
