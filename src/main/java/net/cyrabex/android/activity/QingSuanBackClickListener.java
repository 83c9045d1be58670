/*
 * Closes the settlement list screen when its back button is clicked, by finishing the owning
 * QingSuanListActivity.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * 关闭清算列表界面及返回按钮点击处理
 */
final class QingSuanBackClickListener implements View.OnClickListener {

	//外部类
	final QingSuanListActivity activity;

	/**
	 * 构造函数
	 * @param qingsuanListActivity 外部类对象
	 */
	QingSuanBackClickListener(QingSuanListActivity qingsuanListActivity) {
		this.activity = qingsuanListActivity;
	}

	/**
	 * 关闭当前界面
	 */
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
