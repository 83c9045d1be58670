/*
 * Starts a fresh cash-processing page and finishes this result page, so going back from the new
 * attempt does not return to the old result.
 */
package net.cyrabex.android.member;

import android.content.Intent;
import android.view.View;

/**
 * 重试：回到现金交易处理页面再做一次。
 */
final class RetryClickListener implements View.OnClickListener {
	private final MemberTradeCashResultActivity activity;

	RetryClickListener(MemberTradeCashResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MemberTradeProcessCashActivity.class));
		activity.finish();
	}
}
