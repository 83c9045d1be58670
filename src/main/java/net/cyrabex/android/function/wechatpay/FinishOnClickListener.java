/*
 * Dialog button listener that finishes the scan activity, reached through the error-dialog task
 * and its pay-request task, so confirming an error ends the payment screen.
 */
package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final ShowErrorDialogTask task;

	FinishOnClickListener(ShowErrorDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.task.activity.finish();
	}

}
