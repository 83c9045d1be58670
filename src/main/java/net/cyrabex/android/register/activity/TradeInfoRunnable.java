/*
 * Blocks its thread with sleeps between polls, so it belongs on a background thread.
 */
package net.cyrabex.android.register.activity;

import com.umeng.analytics.MobclickAgent;

/**
 * 等在线参数 umentparaReg（单笔额度;月额度;费率;刷卡器价格）到达后交给界面显示（消息 10），
 * 最多等 30 秒。
 */
final class TradeInfoRunnable implements Runnable {
	private final PreviewActivity activity;

	TradeInfoRunnable(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// At most 100 polls 300 ms apart, about 30 seconds, stopping early once the activity is
		// finishing.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			String value = MobclickAgent.getConfigParams(activity, "umentparaReg");
			// Needs at least four fields, e.g. a;b;c;d splits into 4; fewer means keep waiting.
			if (value != null && value.split(";").length >= 4) {
				activity.tradeInfo = value;
				activity.handler.sendEmptyMessage(10);
				return;
			}
			try {
				Thread.sleep(300L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
