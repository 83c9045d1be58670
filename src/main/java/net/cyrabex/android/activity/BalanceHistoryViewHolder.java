/*
 * Caches the three text views of one record row, so the adapter can refill reused rows without
 * searching the layout again.
 */
package net.cyrabex.android.activity;

import android.widget.TextView;

/**
 * 余额历史记录查看页面记录列表项视图缓存类
 * */
public final class BalanceHistoryViewHolder {

	final BalanceHistoryActivity activity;

	TextView amountView;

	TextView titleView;

	TextView timeView;

	public BalanceHistoryViewHolder(final BalanceHistoryActivity activity) {
		this.activity = activity;
	}

}
