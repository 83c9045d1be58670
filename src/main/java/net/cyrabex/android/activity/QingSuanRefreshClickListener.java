/*
 * Refresh button handler for QingSuanListActivity. Each click calls the activity's loadSettleInfo,
 * which QingSuanListHandler later answers with result messages.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * 刷新按钮的点击处理
 */
final class QingSuanRefreshClickListener implements View.OnClickListener {

	//外部类
	final QingSuanListActivity activity;

	/**
	 * 构造函数
	 * @param qingsuanListActivity 外部类对象
	 */
	QingSuanRefreshClickListener(QingSuanListActivity qingsuanListActivity) {
		this.activity = qingsuanListActivity;
	}

	/**
	 * 加载清算列表
	 */
	@Override
	public void onClick(View v) {
		activity.loadSettleInfo();
	}
}
