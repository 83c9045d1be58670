/*
 * Turns a click on the settlement list into a toggle of the matching row through the adapter's
 * expandItem. Positions are shifted so that list position 1 maps to item index 0.
 */
package net.cyrabex.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 清算列表每个项目的点击处理
 */
final class QingSuanItemClickListener implements AdapterView.OnItemClickListener {

	//外部类
	final QingSuanListActivity activity;

	/**
	 * 构造函数
	 * @param qingsuanListActivity	外部类对象
	 */
	QingSuanItemClickListener(QingSuanListActivity qingsuanListActivity) {
		this.activity = qingsuanListActivity;
	}

	/**
	 * 展开或折叠点击的item
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
		// Position 0 is never passed on. Clicks are also dropped while hasMore is true, which the
		// animation listeners set for as long as an expand or collapse runs.
		if (position == 0 || activity.hasMore) {
			return;
		}
		activity.adapter.expandItem(position - 1);
	}
}
