/*
 * The adapter attaches this to each row's reason view. A click on any row asks the list activity
 * to show dialog id 0, so every row gets the same dialog.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * 显示对话框的item点击处理
 */
final class QingSuanDialogClickListener implements View.OnClickListener {

	//外部类
	final QingSuanListAdapter adapter;

	/**
	 * 构造函数
	 * @param listAdapter	外部类对象
	 */
	QingSuanDialogClickListener(QingSuanListAdapter listAdapter) {
		this.adapter = listAdapter;
	}

	/**
	 * 显示相应的对话框
	 */
	@Override
	public void onClick(View v) {
		// 显示相应的对话框
		adapter.activity.showDialog(0);
	}
}
