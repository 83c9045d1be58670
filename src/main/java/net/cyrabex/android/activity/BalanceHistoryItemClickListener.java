/*
 * Opens the item dialog for a tapped record row by passing its list position to showItemDialog.
 * Position 0 is skipped and does nothing, so the first row never opens the dialog.
 */
package net.cyrabex.android.activity;

import android.view.View;
import android.widget.AdapterView;

import net.cyrabex.android.util.QfLog;

/**
 * 余额历史记录查看页面最近交易记录项点击监听器
 * */
final class BalanceHistoryItemClickListener implements AdapterView.OnItemClickListener {
	
	final BalanceHistoryActivity activity;

	BalanceHistoryItemClickListener(final BalanceHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		QfLog.logInfo("click pos is " + position);

		if (position == 0) {

			return;
		}
		BalanceHistoryActivity.showItemDialog(this.activity, position);
	}

}
