/*
 * Handles the SMS code check reply: isRightCode drives the code field's icon and the submit
 * button.
 */
package net.cyrabex.android.register.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 验证码校验的应答：标记验证码是否正确并刷新提交按钮。
 */
final class SmsCodeHandler extends Handler {
	private final QfAccountSetting activity;

	SmsCodeHandler(QfAccountSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The submitting state is reset first, on both success and failure.
		QfAccountSetting.resetSubmitting(activity);
		Bundle data = msg.getData();
		if (msg.what == 1 && data.getBoolean("ok")) {
			activity.isRightCode = true;
			activity.hideErrorView(net.cyrabex.android.R.id.code_error);
		} else {
			activity.isRightCode = false;
			String err = data.getString("resperr");
			// A server message is shown only for what 1 with a non-empty resperr; every other
			// failure shows the expired-code error.
			if (msg.what == 1 && err != null && !err.equals("")) {
				activity.showError(err);
			} else {
				activity.showCodeExpiredError();
			}
		}
		activity.setCheckIcon(activity.isRightCode, activity.codeInput);
		QfAccountSetting.updateSubmitButton(activity);
	}
}
