/*
 * Started on a new thread for a reversal, it prepares a Looper there, then sends the reversal with
 * a fresh Message and prints any exception.
 */
package net.cyrabex.android.activity;

import android.os.Looper;
import android.os.Message;

final class ReceiptLooperTask implements Runnable {

	private final ReceiptActivity activity;

	ReceiptLooperTask(ReceiptActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Looper.prepare();
			Message msg = Message.obtain();
			ReceiptActivity.sendReversal(activity, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
