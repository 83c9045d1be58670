/*
 * Click handler for the settlement record entry that calls the same openSettlementList as the
 * settlement row handler.
 */
package net.cyrabex.android.account;

import android.view.View;

/**
 * 清算记录：打开清算列表。
 */
final class SettlementRecordClickListener implements View.OnClickListener {
	private final AccountActivity activity;

	SettlementRecordClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openSettlementList();
	}
}
