/*
 * Runnable that, when run, asks the scan activity to start its reversal, holding only that
 * activity.
 */
package net.cyrabex.android.function.wechatpay;

class ActivityActionTask implements Runnable {
	final WeChatScanQrActivity activity;

	ActivityActionTask(WeChatScanQrActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startReversal();
	}
}
