/*
 * Opens the same item dialog on a long press of a record row, skipping position 0. It returns true
 * in both cases, which marks the long press as consumed so no normal click follows.
 */
package net.cyrabex.android.activity;

import android.view.View;
import android.widget.AdapterView;

import net.cyrabex.android.util.QfLog;

/**
 * 余额历史记录查看页面最近交易记录项长按监听器
 * */
final class BalanceHistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final BalanceHistoryActivity activity;

	BalanceHistoryItemLongClickListener(final BalanceHistoryActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(
			final AdapterView<?> parentView, final View view,
			final int position, final long id) {
		QfLog.logInfo("click pos is " + position);

		if (position == 0) {

			return true;
		}
		BalanceHistoryActivity.showItemDialog(this.activity, position);

		return true;
	}

}
