/*
 * Finishes the balance activity when its close control is clicked; it acts the same as the balance
 * cancel listener.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * 余额页面关闭点击监听器
 * */
final class BalanceFinishClickListener implements View.OnClickListener {

	final BalanceActivity activity;

	BalanceFinishClickListener(final BalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.finish();
	}

}
