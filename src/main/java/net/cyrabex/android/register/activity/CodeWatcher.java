/*
 * Any edit clears the earlier confirmation, its field icon and its error view, so a changed code
 * is never treated as checked. A well-formed code is sent for checking unless a submit is running.
 * The submit button is refreshed last, after the confirmation state has been reset.
 */
package net.cyrabex.android.register.activity;

import android.text.Editable;
import android.text.TextWatcher;

import net.cyrabex.android.R;

/**
 * 验证码改动后作废上次的校验结果，输满 6 位时重新校验。
 */
final class CodeWatcher implements TextWatcher {
	private final QfAccountSetting activity;

	CodeWatcher(QfAccountSetting activity) {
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
		activity.isRightCode = false;
		QfAccountSetting.clearCompoundDrawables(activity.codeInput);
		activity.hideErrorView(R.id.code_error);
		if (activity.isCodeValid() && !activity.isSubmitting) {
			QfAccountSetting.verifyCode(activity);
		}
		QfAccountSetting.updateSubmitButton(activity);
	}
}
