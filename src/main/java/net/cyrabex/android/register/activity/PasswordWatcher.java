/*
 * Recomputes the account-setting submit button after each edit of a password field. The before-
 * and on-change callbacks do nothing, so the button state is based on the final text.
 */
package net.cyrabex.android.register.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码、确认密码输入变化时刷新提交按钮。
 */
final class PasswordWatcher implements TextWatcher {
	private final QfAccountSetting activity;

	PasswordWatcher(QfAccountSetting activity) {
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
		QfAccountSetting.updateSubmitButton(activity);
	}
}
