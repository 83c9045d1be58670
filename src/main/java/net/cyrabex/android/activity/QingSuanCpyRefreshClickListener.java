/*
 * Refresh button handler for QingSuanListActivity_cpy. Each click calls the activity's
 * loadSettleInfo, as QingSuanRefreshClickListener does for QingSuanListActivity.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class QingSuanCpyRefreshClickListener implements View.OnClickListener {

	final QingSuanListActivity_cpy activity;

	QingSuanCpyRefreshClickListener(QingSuanListActivity_cpy qingsuanListActivity) {
		this.activity = qingsuanListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.loadSettleInfo();
	}
}
