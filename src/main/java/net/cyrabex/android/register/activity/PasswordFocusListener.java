/*
 * Compares the two passwords only when the confirm field loses focus and is non-empty, so an
 * untouched confirm box is not checked.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/**
 * 离开确认密码框时检查两次密码。
 */
final class PasswordFocusListener implements View.OnFocusChangeListener {
	private final QfAccountSetting activity;

	PasswordFocusListener(QfAccountSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && activity.passwordConfirmInput.getText().length() > 0) {
			activity.checkPasswords();
		}
	}
}
