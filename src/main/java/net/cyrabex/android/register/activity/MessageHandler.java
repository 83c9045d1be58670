/*
 * Keeps the activity's progressDialog field in step with the upload messages. The dialog is
 * created only by the start message, so a progress message arriving before it is dropped by the
 * null check.
 */
package net.cyrabex.android.register.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.Toaster;

/**
 * 上传注册资料的进度：1 开始，2 进度（arg1 为百分比），3 成功，4 失败（obj 为提示）。
 */
final class MessageHandler extends Handler {
	private final IdentificationSettingActivity activity;

	MessageHandler(IdentificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Not cancelable, so the user cannot dismiss the dialog while the upload runs.
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			activity.progressDialog.setMessage("正在上传注册资料...");
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.setMax(100);
			activity.progressDialog.show();
			break;
		case 2:
			if (activity.progressDialog != null) {
				activity.progressDialog.setProgress(msg.arg1);
			}
			break;
		case 3:
			dismiss();
			activity.openConclusionReminder();
			break;
		case 4:
			dismiss();
			Toaster.showShortToast(activity, msg.obj != null ? msg.obj.toString() : "上传失败，请稍后重试");
			break;
		default:
			break;
		}
	}

	/**
	 * Skips dismissing when there is no dialog or the activity is finishing, so no dismiss is sent
	 * to a window that is being torn down.
	 */
	private void dismiss() {
		if (activity.progressDialog != null && !activity.isFinishing()) {
			activity.progressDialog.dismiss();
		}
	}
}
