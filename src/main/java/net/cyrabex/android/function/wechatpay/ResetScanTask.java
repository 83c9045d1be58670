package net.cyrabex.android.function.wechatpay;

class ResetScanTask implements Runnable {
	final PayRequestTask task;

	ResetScanTask(PayRequestTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// Posted when the pay request timed out or ended in an exception.
		task.activity.resetView(false);

	}
}
