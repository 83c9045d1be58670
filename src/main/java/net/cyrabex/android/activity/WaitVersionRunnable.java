/*
 * Blocks its thread, polling activity.processing once a second until it is true. It then removes
 * pending countdown messages (what 1) and calls jumpToResultPage with mode.
 */
package net.cyrabex.android.activity;

import net.cyrabex.android.util.QfLog;

final class WaitVersionRunnable implements Runnable {
	final TradeProcessActivity activity;
	final int mode;

	WaitVersionRunnable(TradeProcessActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void run() {
		do {
			if (activity.processing) {
				break;
			}
			try {
				QfLog.logInfo("休眠1秒等待版本号返回");
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (true);
		activity.handler.removeMessages(1);
		activity.jumpToResultPage(mode);
	}
}
