/*
 * On a tap, shows managed dialog 0 of the account activity, so the call is placed only after
 * confirmation.
 */
package net.cyrabex.android.account;

import android.view.View;

/**
 * 客服电话：先确认再拨打（对话框 0）。
 */
final class CallServiceClickListener implements View.OnClickListener {
	private final AccountActivity activity;

	CallServiceClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showDialog(0);
	}
}
