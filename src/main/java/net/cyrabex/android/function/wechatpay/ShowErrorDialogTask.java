/*
 * Shows the activity's dialog on the UI thread with the server's resperr text and a rescan hint.
 * Its confirm button finishes the activity through FinishOnClickListener.
 */
package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;

class ShowErrorDialogTask implements Runnable {
	final PayRequestTask task;

	ShowErrorDialogTask(PayRequestTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// Requires payResult to carry a resperr entry.
		task.activity.dialog.setMessage(task.activity.payResult
				.get("resperr").toString() + ",请重新扫描");

		task.activity.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new FinishOnClickListener(this));
		task.activity.dialog.show();
	}
}
