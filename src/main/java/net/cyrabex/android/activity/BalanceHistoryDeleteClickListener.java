package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.beans.TimedRecord;

/**
 * 余额历史记录查看页面显示记录列表视图删除单击监听器
 * */
final class BalanceHistoryDeleteClickListener implements View.OnClickListener {

	final BalanceHistoryAdapter adapter;
	
	BalanceHistoryDeleteClickListener(final BalanceHistoryAdapter adapter) {
		
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View view) {

		TimedRecord record = (TimedRecord) view.getTag();
		// A row id of 0 means no id, so nothing is deleted; otherwise the record is removed and the
		// first page reloaded.
		if (record != null && record.getTime() != 0) {
			
			this.adapter.activity.deleteRecordById(record.getTime());
			this.adapter.activity.loadFirstPage();
		}
	}

}
