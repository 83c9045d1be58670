/*
 * Dialog button handler for QingSuanListActivity whose onClick does nothing. The button only acts
 * as the dialog itself does, so it suits buttons that should just close.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * 无操作对话框的按钮点击处理
 */
final class QingSuanNoOpDialogListener implements DialogInterface.OnClickListener {

	//外部类
	final QingSuanListActivity activity;

	/**
	 * 构造函数
	 * @param qingsuanListActivity 外部类对象
	 */
	QingSuanNoOpDialogListener(QingSuanListActivity qingsuanListActivity) {
		this.activity = qingsuanListActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
