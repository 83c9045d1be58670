package net.cyrabex.android.function.wechatpay;

class ActivityActionTask implements Runnable {
	final WeChatScanQrActivity activity;

	ActivityActionTask(WeChatScanQrActivity wechatSh) {
		activity = wechatSh;
	}

	@Override
	public final void run() {
		// Only forwards to startReversal, on whatever thread runs this task.
		activity.startReversal();
	}
}
