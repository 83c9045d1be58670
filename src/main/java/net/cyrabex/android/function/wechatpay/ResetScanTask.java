package net.cyrabex.android.function.wechatpay;

class ResetScanTask implements Runnable {
	final PayRequestTask task;

	ResetScanTask(PayRequestTask requestTask) {
		task = requestTask;
	}

	@Override
	public final void run() {
		// Posted only when the pay request timed out.
		task.activity.resetView(false);

	}
}
