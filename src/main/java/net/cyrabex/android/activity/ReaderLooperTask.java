/*
 * Prepares a Looper on the thread that runs it, then hands a fresh Message to
 * ReaderActivity.requestKeysWithRetry, printing any exception that comes back.
 */
package net.cyrabex.android.activity;

import android.os.Looper;
import android.os.Message;

final class ReaderLooperTask implements Runnable {

	private final ReaderActivity activity;

	ReaderLooperTask(ReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Looper.prepare();
			Message msg = Message.obtain();
			ReaderActivity.requestKeysWithRetry(activity, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
