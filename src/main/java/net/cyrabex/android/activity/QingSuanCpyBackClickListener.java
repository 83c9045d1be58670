/*
 * Back-button handler for QingSuanListActivity_cpy. Each click finishes that activity.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class QingSuanCpyBackClickListener implements View.OnClickListener {

	final QingSuanListActivity_cpy activity;

	QingSuanCpyBackClickListener(QingSuanListActivity_cpy qingsuanListActivity) {
		this.activity = qingsuanListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
