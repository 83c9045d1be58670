/*
 * Starts UpdateKeysActivity from the balance history screen when a dialog button bound to this
 * listener is pressed; the button index passed in is ignored.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 余额历史记录查看页面密钥升级点击监听器
 * */
final class BalanceHistoryUpdateKeysClickListener implements
		DialogInterface.OnClickListener {
	
	final BalanceHistoryActivity activity;

	BalanceHistoryUpdateKeysClickListener(final BalanceHistoryActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Intent intent = new Intent(this.activity, UpdateKeysActivity.class);
		this.activity.startActivity(intent);
	}
	
}
