/*
 * Each message 1 reschedules itself one second later until the wait reaches 60000 ms, updating
 * hintView on every tick.
 */
package net.cyrabex.android.member;

import android.os.Handler;
import android.os.Message;

/**
 * 现金交易处理中的计时：消息 1 每秒一次，显示已等待的秒数；超过 60 秒算超时，转到结果页。
 */
final class MyTimerHandler extends Handler {
	private static final long TIMEOUT_MILLIS = 60000;
	private final MemberTradeProcessCashActivity activity;

	MyTimerHandler(MemberTradeProcessCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		long now = System.currentTimeMillis();
		// A startTime of 0 means the timer has not run yet, so the first tick stamps it and shows
		// 0.
		if (activity.startTime == 0) {
			activity.startTime = now;
		}
		long elapsed = now - activity.startTime;
		activity.hintView.setText((elapsed / 1000) + "\u79d2");
		// timedOut is set before the result is shown, so the pending PostRunnable callback skips
		// its own call; no further tick is scheduled.
		if (elapsed >= TIMEOUT_MILLIS) {
			activity.timedOut = true;
			activity.showCashResult();
		} else {
			sendEmptyMessageDelayed(1, 1000);
		}
	}
}
