/*
 * When the confirmation field gains focus, points activity.lastInput at it. AccountNumberWatcher
 * then formats the text into that field.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/**
 * 确认账号框得到焦点时成为账号格式化的对象。
 */
final class ConfirmFocusListener implements View.OnFocusChangeListener {
	private final BankAccountSettingActivity activity;

	ConfirmFocusListener(BankAccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.lastInput = activity.accountNumberConfirmInput;
		}
	}
}
