/*
 * Background wait for QueryResponseHandler's answer: polls pollResult every 200 ms while it is -1,
 * then posts that value as the message code to the activity's handler.
 */
package net.cyrabex.android.function.alipay;

import android.os.Message;

final class ResultWaiter implements Runnable {
	final AlipayRepealCollectionResultActivity activity;

	ResultWaiter(AlipayRepealCollectionResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// wait until the trade query callback has stored a result
		while (activity.pollResult == -1) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Message msg = Message.obtain();
		msg.what = activity.pollResult;
		activity.handler.sendMessage(msg);
	}
}
