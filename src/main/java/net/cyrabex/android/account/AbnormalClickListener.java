/*
 * Starts DealExceptionTradeActivity on top of the account activity whenever the bound view is
 * tapped; the Intent carries nothing.
 */
package net.cyrabex.android.account;

import android.content.Intent;

import net.cyrabex.android.activity.DealExceptionTradeActivity;

import android.view.View;

/**
 * 异常交易处理。
 */
final class AbnormalClickListener implements View.OnClickListener {
	private final AccountActivity activity;

	AbnormalClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, DealExceptionTradeActivity.class));
	}
}
