/*
 * Calls updateSubmitButtonState after each finished edit. The two earlier callbacks do nothing, so
 * the button state is always computed from the completed text.
 */
package net.cyrabex.android.register.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 开户名、开户行名称输入变化时刷新提交按钮。
 */
final class AccountNameWatcher implements TextWatcher {
	private final BankAccountSettingActivity activity;

	AccountNameWatcher(BankAccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		BankAccountSettingActivity.updateSubmitButtonState(activity);
	}
}
