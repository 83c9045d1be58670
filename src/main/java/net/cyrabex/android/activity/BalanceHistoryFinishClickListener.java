/*
 * Closes the balance history screen on click by finishing the activity given to the constructor,
 * with no other cleanup.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * 余额历史记录页面关闭点击监听器
 * */
final class BalanceHistoryFinishClickListener implements View.OnClickListener {
	
	final BalanceHistoryActivity activity;
	
	BalanceHistoryFinishClickListener(final BalanceHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		
		this.activity.finish();
	}
	
}
