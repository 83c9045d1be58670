/*
 * Handles the send-code reply. Success sets the countdown to 60, sends message 3 and posts the
 * activity's countdownRunnable. Failure resets the requesting-code state, so the button can be
 * pressed again, and toasts the reason.
 */
package net.cyrabex.android.register.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.Toaster;

/**
 * 发送短信验证码的应答：成功后按钮进入 60 秒倒计时，失败则可重新获取。
 */
final class PhoneCheckHandler extends Handler {
	private final QfAccountSetting activity;

	PhoneCheckHandler(QfAccountSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle data = msg.getData();
		if (msg.what == 1 && data.getBoolean("ok")) {
			activity.countdown = 60;
			activity.handler.sendEmptyMessage(3);
			activity.handler.post(activity.countdownRunnable);
		} else {
			QfAccountSetting.resetRequestingCode(activity);
			String err = data.getString("resperr");
			Toaster.showShortToast(activity, err != null && !err.equals("") ? err : "验证码发送失败，请稍后重试");
		}
	}
}
