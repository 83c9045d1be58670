/*
 * Runs only on focus loss with a non-empty phone field. A valid number is checked against the
 * server unless it was already confirmed registrable; an invalid one gets a cross icon and the
 * format error.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

import net.cyrabex.android.R;

/**
 * 离开手机号框时：号码合法则查询能否注册，否则提示格式有误。
 */
final class PhoneFocusListener implements View.OnFocusChangeListener {
	private final QfAccountSetting activity;

	PhoneFocusListener(QfAccountSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus || activity.mobileInput.getText().length() == 0) {
			return;
		}
		if (activity.isPhoneValid()) {
			if (!activity.isRightPhone) {
				QfAccountSetting.checkPhone(activity);
			}
		} else {
			activity.setCheckIcon(false, activity.mobileInput);
			activity.showError(R.string.phoneNumberError);
		}
	}
}
