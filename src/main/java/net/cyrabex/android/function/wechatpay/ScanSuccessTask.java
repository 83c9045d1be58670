/*
 * Posted by PayRequestTask when the pay response code is 0000; resets the scan view in its success
 * state.
 */
package net.cyrabex.android.function.wechatpay;

class ScanSuccessTask implements Runnable {
	final PayRequestTask task;

	ScanSuccessTask(PayRequestTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.activity.resetView(true);
	}
}
