/*
 * Feeds the activity's record list to a list view, one row per record. Each row shows the record
 * title, the content formatted as an amount with a ￥ prefix, and the remark read as a millisecond
 * timestamp in month-day time form. Rows reuse a BalanceHistoryViewHolder kept in the row view's
 * tag. Each row's delete view carries its record in its tag, where
 * BalanceHistoryDeleteClickListener reads it.
 */
package net.cyrabex.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.beans.TimedRecord;
import net.cyrabex.android.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 余额历史记录查看页面显示记录列表视图适配器类
 * */
final class BalanceHistoryAdapter extends BaseAdapter {
	
	final BalanceHistoryActivity activity;
	
	SimpleDateFormat dateFormat = null;
	
	public BalanceHistoryAdapter(final BalanceHistoryActivity activity) {
		
		super();
		this.activity = activity;
		// One format instance is reused for every row, and it formats in the device's default time
		// zone.
		this.dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
	}
	
	@Override
	public final int getCount() {
		
		// A null record list counts as empty, so the list shows no rows.
		return this.activity.records == null ? 0 : this.activity.records.size();
	}
	
	@Override
	public final Object getItem(final int position) {
		
		return this.activity.records.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public final View getView(final int position, View view, final ViewGroup viewGroup) {
		
		BalanceHistoryViewHolder viewHolder;
		if (view == null) {
			
			viewHolder = new BalanceHistoryViewHolder(this.activity);
			view = this.activity.inflater.inflate(R.layout.home_record_item, null);
			viewHolder.titleView = (TextView) view.findViewById(R.id.row1);
			viewHolder.amountView = (TextView) view.findViewById(R.id.home_money);
			viewHolder.timeView = (TextView) view.findViewById(R.id.row2);
			view.setTag(viewHolder);
		} else {
			
			viewHolder = (BalanceHistoryViewHolder) view.getTag();
		}
		
		TimedRecord record = this.activity.records.get(position);
		// The remark must parse as a long; otherwise parseLong throws NumberFormatException and
		// the row is not drawn.
		final long time = Long.parseLong(record.getRemark());
		Date date = new Date(time);
		final String timeString = this.dateFormat.format(date);
		
		viewHolder.titleView.setText(record.getTitle());
		viewHolder.amountView.setText("￥" + Utils.formatAmount(record.getContent()));
		viewHolder.timeView.setText(timeString);
		
		final View delView = view.findViewById(R.id.del_view);
		delView.setTag(record);
		if (delView != null) {
			
			delView.setOnClickListener(new BalanceHistoryDeleteClickListener(this));
		}
		
		return view;
	}
	
}
