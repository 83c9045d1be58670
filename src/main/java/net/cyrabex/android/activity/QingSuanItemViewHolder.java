package net.cyrabex.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 清算列表页面的view类
 */
final class QingSuanItemViewHolder {
	/** 清算的账户名 */
	TextView payeeView;
	/** 清算日期 */
	TextView dateView;
	/** 清算状态 */
	TextView statusView;
	/** 清算的期次 */
	TextView numberView;
	/** 清算的金额 */
	TextView amountView;
	/** 清算的状态信息 */
	TextView stateLabelView;
	/** 该条清算的状态标识 */
	ImageView iconView;
	/** item中的子view */
	View expandPanel;
	/** 在列表中的位置 */
	int position;

	//外部类
	final QingSuanListActivity activity;

	/**
	 * 构造函数
	 * @param qingsuanListActivity 外部类对象
	 */
	QingSuanItemViewHolder(QingSuanListActivity qingsuanListActivity) {
		// One holder is made per inflated row and kept as its tag; position is reassigned on each
		// bind.
		this.activity = qingsuanListActivity;
	}
}
