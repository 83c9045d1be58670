package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * 重新加载对话框的按钮点击处理
 */
final class QingSuanRetryDialogListener implements DialogInterface.OnClickListener {

	//外部类
	final QingSuanListActivity activity;

	/**
	 * 构造函数
	 * @param qingsuanListActivity 外部类对象
	 */
	QingSuanRetryDialogListener(QingSuanListActivity qingsuanListActivity) {
		this.activity = qingsuanListActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Every button wired to this listener dials the service phone, whatever which is.
		QingSuanListActivity.dialServicePhone(activity);
	}
}
