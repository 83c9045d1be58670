/*
 * When focus leaves the code field, a server check runs only if the code is well formed, not
 * already confirmed and no submit is in progress.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/**
 * 离开验证码框时，6 位验证码尚未校验过则向服务器校验。
 */
final class CodeFocusListener implements View.OnFocusChangeListener {
	private final QfAccountSetting activity;

	CodeFocusListener(QfAccountSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && activity.isCodeValid() && !activity.isRightCode && !activity.isSubmitting) {
			QfAccountSetting.verifyCode(activity);
		}
	}
}
