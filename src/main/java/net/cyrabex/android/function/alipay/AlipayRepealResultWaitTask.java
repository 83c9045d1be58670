/*
 * Waits on a worker thread, checking every 200 ms, until pollResult moves off -1. It then posts
 * that value as the message code to the activity's handler.
 */
package net.cyrabex.android.function.alipay;

import android.os.Message;

final class AlipayRepealResultWaitTask implements Runnable {
    final AlipayRepealResultActivity activity;

    AlipayRepealResultWaitTask(AlipayRepealResultActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void run() {
	while (activity.pollResult == -1)
	    try {
		// An interrupt is printed and the loop goes on, so only a result ends the wait.
		Thread.sleep(200);
	    } catch (InterruptedException e) {
		e.printStackTrace();
	    }

	Message msg = Message.obtain();
	msg.what = activity.pollResult;
	activity.handler.sendMessage(msg);
    }

}
