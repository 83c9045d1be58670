/*
 * Dialog button handler for QingSuanListActivity_cpy. Its onClick does nothing, so the button acts
 * only as the dialog itself does.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class QingSuanCpyNoOpDialogListener implements DialogInterface.OnClickListener {

	final QingSuanListActivity_cpy activity;

	QingSuanCpyNoOpDialogListener(QingSuanListActivity_cpy qingsuanListActivity) {
		this.activity = qingsuanListActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
