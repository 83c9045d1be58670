/*
 * Runs the steps in a fixed order: set the unit, wait, then hand showCashResult to the UI thread.
 */
package net.cyrabex.android.member;

import java.util.UUID;

import net.cyrabex.android.base.BaseApplication;

/**
 * 现金交易：给这笔交易编一个流水号（syssn），稍候转到结果页，由结果页记到会员名下并上传。
 */
final class PostRunnable implements Runnable {
	private final MemberTradeProcessCashActivity activity;

	PostRunnable(MemberTradeProcessCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// With no current article nothing is numbered, but the result page is still shown.
		if (BaseApplication.articleInfo != null) {
			BaseApplication.articleInfo.setUnit(UUID.randomUUID().toString());
		}
		try {
			// The one-second sleep blocks the thread running this; an interrupt ends the wait
			// early and keeps the interrupt flag set.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skipped if the page is closing or the 60-second timer has already shown the
				// result.
				if (!activity.isFinishing() && !activity.timedOut) {
					activity.showCashResult();
				}
			}
		});
	}
}
