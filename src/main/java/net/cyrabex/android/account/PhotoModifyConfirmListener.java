/*
 * Dialog button handler that posts empty message 12 to the account screen's main handler, so all
 * further work happens in that handler.
 */
package net.cyrabex.android.account;

import android.content.DialogInterface;

/**
 * 头像上传失败：重新选择头像（消息 12）。
 */
final class PhotoModifyConfirmListener implements DialogInterface.OnClickListener {
	private final AccountActivity activity;

	PhotoModifyConfirmListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so any button of the dialog sends the same message.
		activity.mainHandler.sendEmptyMessage(12);
	}
}
