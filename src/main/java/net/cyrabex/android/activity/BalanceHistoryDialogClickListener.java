/*
 * Acts on the choice made in a record's item dialog. Choice 0 deletes the record at the stored
 * position and reloads the first page. Any other choice calls clearHistory. The dialog is
 * dismissed in both cases.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * 余额历史记录查看页面最近交易记录项单击菜单点击监听器
 * */
final class BalanceHistoryDialogClickListener implements DialogInterface.OnClickListener {
	
	final BalanceHistoryActivity activity;
	
	final int position;
	
	BalanceHistoryDialogClickListener(final BalanceHistoryActivity activity,
			final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		if (which == 0) {

			this.activity.deleteRecord(this.position);
			this.activity.loadFirstPage();
		} else {

			this.activity.clearHistory();
		}

		this.activity.itemDialog.dismiss();
	}

}
