/*
 * Dialog button handler for any button index. It ignores the dialog and which button was pressed,
 * and passes QingSuanListActivity_cpy to its static retryLoad.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class QingSuanCpyRetryDialogListener implements DialogInterface.OnClickListener {

	final QingSuanListActivity_cpy activity;

	QingSuanCpyRetryDialogListener(QingSuanListActivity_cpy qingsuanListActivity) {
		this.activity = qingsuanListActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		QingSuanListActivity_cpy.retryLoad(activity);
	}
}
