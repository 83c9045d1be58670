/*
 * Handles the reply to the registrability check. isRightPhone is true only for what 1 with ok, the
 * icon follows it, and the submit button is rechecked.
 */
package net.cyrabex.android.register.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.Toaster;

/**
 * 手机号能否注册的应答：可注册时打勾，已注册或出错时打叉并提示。
 */
final class PhoneVerifyHandler extends Handler {
	private final QfAccountSetting activity;

	PhoneVerifyHandler(QfAccountSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle data = msg.getData();
		// Any other message, including a network failure, clears isRightPhone, so
		// SendCodeClickListener will run a new check instead of sending a code.
		activity.isRightPhone = msg.what == 1 && data.getBoolean("ok");
		activity.setCheckIcon(activity.isRightPhone, activity.mobileInput);
		if (activity.isRightPhone) {
			activity.hideErrorView(net.cyrabex.android.R.id.phone_error);
		} else {
			String err = data.getString("resperr");
			Toaster.showShortToast(activity, err != null && !err.equals("") ? err : "网络异常，请稍后重试");
		}
		QfAccountSetting.updateSubmitButton(activity);
	}
}
