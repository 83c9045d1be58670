/*
 * Adapter for the settlement rows of QingSuanListActivity, reading each row from activity.items.
 * itemStates maps a row index to 0 (collapsed), 1 (expanded), 2 (expand pending) or 3 (collapse
 * pending). expandItem marks the clicked row, and any other visible expanded row, as pending and
 * calls notifyDataSetChanged. getView then turns state 2 into an ExpandAnimation and state 3 into
 * a CollapseAnimation. Their listeners write the final 1 or 0 back and hold activity.hasMore while
 * the animation runs. activity.pageIndex holds the expanded row or -1, which FeedbackClickListener
 * reads. reset and appendItems rebuild the states for a reload and expand row 0 on the first
 * append.
 */
package net.cyrabex.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.beans.SettlementInfo;
import net.cyrabex.android.util.CollapseAnimation;
import net.cyrabex.android.util.ExpandAnimation;

/**
 * 清算列表adapter
 */
final class QingSuanListAdapter extends BaseAdapter {

	//每个item的状态：0折叠，1展开，2正在展开，3正在折叠
	HashMap<Integer, Integer> itemStates;
	//是否首次添加数据
	boolean firstPass;

	public boolean enabled = true;
	//外部类
	final QingSuanListActivity activity;

	/**
	 * 构造函数
	 * @param qingsuanListActivity 外部类对象
	 */
	public QingSuanListAdapter(QingSuanListActivity qingsuanListActivity) {
		super();
		// firstPass starts true so the first appendItems call expands row 0.
		this.firstPass = true;
		this.itemStates = new HashMap<Integer, Integer>();
		this.activity = qingsuanListActivity;
		// initStates reads activity.items.size(), so items must already be non-null when the
		// adapter is built.
		initStates();
	}

	/**
	 * 对每个item的状态进行初始化
	 */
	private void initStates() {
		for (int i = 0; i < activity.items.size(); i++) {
			// Row 0 starts expanded and becomes pageIndex. With an empty list nothing is put and
			// pageIndex is left untouched.
			if (i == 0) {
				/* First item expanded by default */
				activity.pageIndex = 0;
				this.itemStates.put(i, 1);
			} else {
				this.itemStates.put(i, 0);
			}
		}
	}

	/**
	 * 展开或折叠点击的item
	 */
	public void expandItem(int index) {
		// The loop assumes keys 0..size-1 with no gaps, since a missing key would unbox null and
		// throw. For example, with states {0:1, 1:0, 2:0}, expandItem(2) sets row 2 to 2 and
		// pageIndex to 2. Row 0 becomes 3 if it is visible, or 0 at once if it is not.
		for (int i = 0; i < this.itemStates.size(); i++) {
			if (index == i) {
				/* Selected Pos, collapse it if expanded */
				if (this.itemStates.get(i) == 1) {
					// Clicking the expanded row collapses it, leaving no expanded row, so
					// pageIndex becomes -1.
					activity.pageIndex = -1;
					this.itemStates.put(i,
						3);
				// 否则展开
				} else {
					activity.pageIndex = index;
					this.itemStates.put(i, 2);
				}
			/**
			 * 展开当前点击的item时需要折叠其它item I.e If any other item is
			 * active, then collapse
			 */
			} else if (this.itemStates.get(i) == 1) {
				// A visible expanded row is set to 3 so getView runs the collapse animation. An
				// off-screen row skips the animation and goes straight to 0.
				if (QingSuanListActivity.isItemVisible(activity, i)) {
					this.itemStates.put(i, 3);
				} else {
					this.itemStates.put(i, 0);
				}
			}
		}
		// This makes the list re-bind its visible rows, and getView turns the pending states 2 and
		// 3 into animations.
		this.notifyDataSetChanged();
	}

	/**
	 * 清空各item的状态，重新加载后再次展开第一个
	 */
	static void reset(QingSuanListAdapter adapter) {
		// Only the states are cleared. The next appendItems refills them and, because firstPass is
		// true again, expands row 0.
		adapter.itemStates.clear();
		adapter.firstPass = true;
	}

	/**
	 * 添加列表项
	 */
	public void appendItems(ArrayList<SettlementInfo> items) {
		// New keys start at the current activity.items size, so this must run before the new items
		// are added to that list. For example, 10 existing items plus 5 new ones gives keys
		// 10..14, all collapsed.
		for (int i = activity.items.size(); i < activity.items.size()
				+ items.size(); i++) {
			this.itemStates.put(i, 0);
		}
		/* 首次添加后展开第一个 */
		if (this.firstPass && this.itemStates.size() > 0) {
			/* First item expanded by default */
			this.itemStates.put(0, 1);
			// firstPass is cleared so later appends never force row 0 back to expanded. This
			// branch does not change pageIndex.
			this.firstPass = false;
		}
	}

	/**
	 * item count
	 */
	@Override
	public int getCount() {
		// A null item list counts as an empty list instead of throwing.
		return activity.items == null ? 0 : activity.items.size();
	}

	/**
	 * 获取position位置的对象
	 */
	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	/**
	 * 获取position位置的对象的id
	 */
	@Override
	public long getItemId(int id) {
		// The row position itself serves as the id.
		return id;
	}

	/**
	 * 获取position位置的view
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		QingSuanItemViewHolder holder;
		// A new row view is inflated, its child views are looked up once and its click listeners
		// attached. All of this is kept in a holder on the view's tag, which recycled views reuse.
		if (convertView == null) {
			holder = new QingSuanItemViewHolder(activity);
			convertView = activity.inflater.inflate(R.layout.qf_list_item,
					null);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.settlement_number);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.settlement_status);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.settlement_date);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.settlement_amount);
			holder.payeeView = (TextView) convertView
					.findViewById(R.id.settlement_payee);
			holder.stateLabelView = (TextView) convertView
					.findViewById(R.id.settlement_status_label);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.expandPanel = convertView
					.findViewById(R.id.settlement_item);

			convertView.findViewById(R.id.reason).setOnClickListener(
					new QingSuanDialogClickListener(this));
			convertView.findViewById(R.id.feedback).setOnClickListener(
					new FeedbackClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (QingSuanItemViewHolder) convertView.getTag();
		}
		// position is rewritten on every bind because a recycled view can move to another row.
		holder.position = position;

		String strStatus = activity.items.get(position)
			.getStatus();
		// The status must be non-null. The two delayed statuses share the pink icon, and every
		// other status gets the blue one.
		if (strStatus.equals("已延迟") || strStatus.equals("退票暂延迟")) {
			//已延迟和退票暂延迟两种状态使用一个共同的icon
			holder.iconView.setBackgroundResource(R.drawable.list_pink_icon);
		} else {
			holder.iconView.setBackgroundResource(R.drawable.list_blue_icon);
		}

		/**
		 * 根据状态获取颜色
		 */
		String status = activity.items.get(position).getStatus();
		holder.statusView.setText(status);
		// 已划款 uses face_in, while 未划款 and 退票重划 share not_in. Any other status, including both
		// delayed ones, uses delay.
		if (status.equals("已划款")) {
			holder.statusView.setTextColor(activity.getResources().getColor(R.color.face_in));
		} else if (status.equals("未划款")) {
			holder.statusView.setTextColor(activity.getResources().getColor(R.color.not_in));
		} else if (status.equals("退票重划")) {
			holder.statusView.setTextColor(activity.getResources().getColor(R.color.not_in));
		} else { 
			holder.statusView.setTextColor(activity.getResources().getColor(R.color.delay));
		}

		/**
		 * 显示状态提示
		 */
		QingSuanItemViewHolder tag = (QingSuanItemViewHolder) convertView.getTag();
		// tag is the same holder as holder, so tag.position equals position. A status outside the
		// five listed leaves the label's text as it was.
		SettlementInfo info = activity.items.get(tag.position);
		if (info.getStatus().equals("已划款")) {
			tag.stateLabelView.setText(activity.getResources().getString(
					R.string.state_info1));
		} else if (info.getStatus().equals("未划款")) {
			tag.stateLabelView.setText(activity.getResources().getString(
					R.string.state_info2));
		} else if (info.getStatus().equals("已延迟")) {
			tag.stateLabelView.setText(activity.getResources().getString(
					R.string.state_info4));
		} else if (info.getStatus().equals("退票重划")) {
			tag.stateLabelView.setText(activity.getResources().getString(
					R.string.state_info5));
		} else if (info.getStatus().equals("退票暂延迟")) {
			tag.stateLabelView.setText(activity.getResources().getString(
					R.string.state_info6));
		}
		final View expandPanel = convertView
				.findViewById(R.id.settlement_info_panel);

		// sortOrder caches the panel height, with 0 meaning not yet measured. The first bound row
		// measures the panel with unspecified specs, and that height, negated, becomes the bottom
		// margin that hides collapsed panels.
		if (QingSuanListActivity.sortOrder == 0) {
			/* Get the measured height of the panel */
			expandPanel.measure(0, 0);
			QingSuanListActivity.sortOrder = expandPanel.getMeasuredHeight();
		}
		// Every bound position needs an itemStates entry, because a missing one unboxes null and
		// throws.
		switch (this.itemStates.get(position)) {
		// 折叠时
		case 0:
			// A recycled view may carry a panel shown for another row, so it is hidden and pulled
			// up by the cached height.
			if (expandPanel.getVisibility() != View.GONE) {
				/**
				 * Make it collapsed by default. e.g. when the list items
				 * are being loaded.
				 */
				((LinearLayout.LayoutParams) expandPanel.getLayoutParams())
					.bottomMargin = -QingSuanListActivity.sortOrder;
				expandPanel.setVisibility(View.GONE);
			}
			break;
		case 1: // 展开时
			// A recycled view may carry a hidden panel, so its margin is reset to 0 and it is
			// shown.
			if (expandPanel.getVisibility() != View.VISIBLE) {
				/**
				 * When new items are added, some items may be in
				 * expanded state We need to make it default
				 */
				((LinearLayout.LayoutParams) expandPanel.getLayoutParams())
					.bottomMargin = 0;
				expandPanel.setVisibility(View.VISIBLE);
			}
			break;
		case 2: // 展开动画
			int duration = activity.getResources().getInteger(
					R.integer.expand_animation_duration);
			// The row position passed here is the key that ExpandAnimationListener later sets to
			// 1.
			ExpandAnimation expandAni = new ExpandAnimation(expandPanel,
				duration, position);
			expandAni.setAnimationListener(new ExpandAnimationListener(
				this, expandAni));
			expandPanel.startAnimation(expandAni);
			break;
		/** 折叠动画 */
		case 3:
			activity.getResources().getInteger(R.integer.expand_animation_duration);
			// The row position passed here is the key that CollapseAnimationListener later sets to
			// 0.
			CollapseAnimation collapseAni = new CollapseAnimation(expandPanel,
				position);
			collapseAni.setAnimationListener(new CollapseAnimationListener(
				this, collapseAni));
			expandPanel.startAnimation(collapseAni);
			break;
		}
		// The row's period, state and date text are filled by the activity from the same position
		// after the panel state is handled.
		activity.bindPeriod(position, holder);
		QingSuanListActivity.bindState(activity, position, holder);
		activity.bindDate(position, holder);
		return convertView;
	}
}
