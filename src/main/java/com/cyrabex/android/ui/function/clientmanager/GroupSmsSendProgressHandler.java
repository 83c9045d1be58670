/*
 * Drives the sending progress dialog through messages handled on the handler's thread. Message 1
 * resets sentCount and shows a non-cancelable horizontal dialog whose maximum is totalCount, and
 * each message 2 advances the count and the dialog by one. When the count reaches totalCount, the
 * handler shows a toast, cancels the dialog, sets AppConfig.smsSent and finishes the activity.
 * Message 2 uses the dialog that message 1 created.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.util.Toaster;

final class GroupSmsSendProgressHandler extends Handler {

	final GroupSmsSendActivity activity;
	
	GroupSmsSendProgressHandler(final GroupSmsSendActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void handleMessage(Message msg) {

		// Every message is dropped while the activity's isSending flag is true.
		if (activity.isSending)
			return;

		switch (msg.what) {

			case 1:

				activity.sentCount = 0;
				if (activity.recipients.size() > 0) {
					activity.progressDialog = new ProgressDialog(activity);
					activity.progressDialog.setTitle("正在发送...");
					activity.progressDialog.setMessage("短信正在发送中,请稍等");
					activity.progressDialog.setMax(activity.totalCount);
					activity.progressDialog
							.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					activity.progressDialog.setCancelable(false);
					activity.progressDialog.setProgress(0);
					activity.progressDialog.show();
				}
				break;

			case 2:

				activity.sentCount++;
				activity.progressDialog.incrementProgressBy(1);
				// With totalCount 3, the third message 2 completes the send; a totalCount of 0
				// never completes.
				if (activity.totalCount > 0
						&& activity.sentCount == activity.totalCount) {
					Toaster.showLongToast(activity, "发送完成");
					activity.progressDialog.cancel();
					AppConfig.smsSent = true;
					activity.finish();
				}
				break;

		}

	}
	
}
