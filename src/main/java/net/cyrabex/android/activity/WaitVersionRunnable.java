package net.cyrabex.android.activity;

import net.cyrabex.android.util.QfLog;

final class WaitVersionRunnable implements Runnable {
	final TradeProcessActivity activity;
	final int mode;

	WaitVersionRunnable(TradeProcessActivity tradeprocessactivity, int i) {
		activity = tradeprocessactivity;
		mode = i;
	}

	@Override
	public final void run() {
		// Polls processing once a second with no time limit; an interrupt is logged and the wait
		// continues.
		do {
			if (activity.processing) {
				break;
			}
			try {
				QfLog.logInfo("休眠1秒等待版本号返回");
				Thread.sleep(1000L);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		} while (true);
		// Drops pending what 1 countdown ticks before continuing with mode.
		activity.handler.removeMessages(1);
		activity.jumpToResultPage(mode);
	}
}
