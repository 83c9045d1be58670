/*
 * Ignored while a code request is pending. An invalid number only shows the format toast. A valid
 * but unconfirmed number triggers the registrability check instead of sending, so another tap is
 * needed after it succeeds.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.util.Toaster;

/**
 * 获取验证码：手机号合法且可注册时才发送。
 */
final class SendCodeClickListener implements View.OnClickListener {
	private final QfAccountSetting activity;

	SendCodeClickListener(QfAccountSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.isRequestingCode) {
			return;
		}
		if (!activity.isPhoneValid()) {
			Toaster.showShortToast(activity, activity.getString(R.string.phoneNumberError));
		} else if (!activity.isRightPhone) {
			QfAccountSetting.checkPhone(activity);
		} else {
			activity.requestSmsCode();
		}
	}
}
