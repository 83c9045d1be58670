/*
 * UI-thread task posted by TradeResultHandler after a confirmed payment; it resets the scan
 * activity's view in its success state.
 */
package net.cyrabex.android.function.wechatpay;

class PaySuccessTask implements Runnable {

	final TradeResultHandler handler;

	PaySuccessTask(TradeResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.activity.resetView(true);

	}
}
