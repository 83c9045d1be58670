/*
 * Each run with countdown above 0 sends message 1, decrements and reposts itself one second later.
 * Starting at 3, it sends message 1 three times, then message 2 and resets the requesting flag.
 */
package net.cyrabex.android.register.activity;

/**
 * 获取验证码按钮的倒计时：每秒刷新一次文字，到 0 时恢复按钮。
 */
final class CountdownRunnable implements Runnable {
	private final QfAccountSetting activity;

	CountdownRunnable(QfAccountSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.countdown > 0) {
			activity.handler.sendEmptyMessage(1);
			activity.countdown--;
			activity.handler.postDelayed(this, 1000L);
		} else {
			activity.handler.sendEmptyMessage(2);
			QfAccountSetting.resetRequestingCode(activity);
		}
	}
}
