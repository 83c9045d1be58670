/*
 * Only afterTextChanged acts: after every edit of a watched field, it asks the merchant-info
 * activity to recompute the submit button; the other two callbacks do nothing.
 */
package net.cyrabex.android.register.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 收款人、身份证号、经营地址输入变化时刷新提交按钮。
 */
final class NicknameWatcher implements TextWatcher {
	private final MarchantInfoSettingActivity activity;

	NicknameWatcher(MarchantInfoSettingActivity activity) {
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
		MarchantInfoSettingActivity.updateSubmitButton(activity);
	}
}
