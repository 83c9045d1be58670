/*
 * Every edit of the phone field drops the previous check result, its icon and its error. A new
 * check starts once the number is complete and valid.
 */
package net.cyrabex.android.register.activity;

import android.text.Editable;
import android.text.TextWatcher;

import net.cyrabex.android.R;

/**
 * 手机号改动后作废上次的查询结果，输满 11 位且合法时重新查询。
 */
final class PhoneWatcher implements TextWatcher {
	private final QfAccountSetting activity;

	PhoneWatcher(QfAccountSetting activity) {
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
		// Reset first, so a number changed after a successful check cannot keep the old result.
		activity.isRightPhone = false;
		QfAccountSetting.clearCompoundDrawables(activity.mobileInput);
		activity.hideErrorView(R.id.phone_error);
		// Checking only at 11 characters avoids a request per keystroke; shorter text is left to
		// PhoneFocusListener on focus loss.
		if (s.length() == 11 && activity.isPhoneValid()) {
			QfAccountSetting.checkPhone(activity);
		}
		QfAccountSetting.updateSubmitButton(activity);
	}
}
