/*
 * Feeds an expandable list of trades grouped by date. Group positions index activity.dateKeys, and
 * each key looks up its list of trade maps in the static TradeListActivityV2.tradesByDate.
 * getChildView binds one trade map into a recycled row through ItemViewHolder, choosing the icon,
 * card text and styling from the "busicd", "respcd" and "cancel" fields, and attaches a
 * TradeItemClickListener that opens the trade's details. payType is adapter-wide state: binding
 * certain rows overwrites it, and the click listener reads its current value. Group headers show a
 * today or yesterday label or the raw date key, and the header of the group set through
 * setSelectedGroup is hidden.
 */
package net.cyrabex.android.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.util.QfLog;

public final class TradeListAdapter extends BaseExpandableListAdapter {
	final TradeListActivityV2 activity;
	HashMap dateCounts;
	/**
	 * Starts at 3. Binding sets it to 2 for busicd 800201, 800207 and 800208, and to 1 for 800101
	 * and 800102; "000000" rows leave it unchanged.
	 */
	int payType;
	/**
	 * The constructor's value of -1 matches no group position, so every header stays visible until
	 * setSelectedGroup is called.
	 */
	private int selectedGroup;

	public final void setSelectedGroup(int groupPosition) {
		selectedGroup = groupPosition;
	}

	public TradeListAdapter(TradeListActivityV2 activity) {
		selectedGroup = -1;
		payType = 3;
		dateCounts = new HashMap();
		this.activity = activity;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		// Assumes tradesByDate holds a list for every key in dateKeys; a missing key makes this
		// throw, unlike getChildView, which checks for null.
		ArrayList trades = (ArrayList) TradeListActivityV2.tradesByDate.get(activity.dateKeys.get(groupPosition));
		return trades.get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		ArrayList trades = (ArrayList) TradeListActivityV2.tradesByDate.get(activity.dateKeys.get(groupPosition));
		return trades.size();
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
			ViewGroup parent) {
		QfLog.logInfo((new StringBuilder()).append("position is :")
				.append(groupPosition).append(" ").append(childPosition).toString());
		ItemViewHolder viewHolder;
		// A null view means there is no row to recycle, so a new row is inflated and its child
		// views are cached in a tag holder, letting later binds skip findViewById.
		if (view == null) {
			viewHolder = new ItemViewHolder(activity);
			view = activity.getLayoutInflater().inflate(
					R.layout.item_trade_list_view_v2, null);
			viewHolder.amountText = (TextView) view
					.findViewById(R.id.list_view_amount_text);
			viewHolder.statusIcon = (ImageView) view.findViewById(R.id.status_icon);
			viewHolder.cardText = (TextView) view
					.findViewById(R.id.list_view_card_text);
			viewHolder.timeText = (TextView) view
					.findViewById(R.id.list_view_time_text);
			viewHolder.stateText = (TextView) view
					.findViewById(R.id.list_view_state_text);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) view.getTag();
		}
		// Joins the digits of the two positions with no separator, so group 1, child 3 gives "13".
		viewHolder.positionKey = (new StringBuilder()).append(groupPosition).append(childPosition)
				.toString();
		String amountString;
		String dateKey;
		ArrayList trades;
		// With no date keys nothing is bound, and the row is returned as it is.
		if (!activity.dateKeys.isEmpty()) {
			dateKey = activity.dateKeys.get(groupPosition);
			trades = (ArrayList) TradeListActivityV2.tradesByDate.get(dateKey);
			if (trades != null) {
				 HashMap trade = (HashMap) trades.get(childPosition);
				 ItemViewHolder holder = (ItemViewHolder) view.getTag();
				 holder.amountText.setText("￥"
						+ trade.get("amountString"));
				 holder.timeText.setText(String.valueOf(trade.get("time")));
				 // Despite its name, amountString holds the busicd code, which selects the branch
				 // below. Codes outside the listed ones and "033000" get only the amount and time
				 // set.
				 amountString = String.valueOf(trade.get("busicd"));
				 if(amountString.equals("000000") || amountString.equals("800101") || amountString.equals("800102") || amountString.equals("800201") || amountString.equals("800208") || amountString.equals("800207"))
				 {
					 if(amountString.equals("000000"))
					 {
						 holder.cardText.setText(String.valueOf(trade.get("card"))); 
						 holder.statusIcon.setVisibility(View.VISIBLE);
						 holder.statusIcon.setImageResource(R.drawable.pay_method_to_recept_card);
						 holder.statusIcon.setAlpha(255);
					 }else if(amountString.equals("800201"))
					 {
						 payType = 2;
						 // Shows "wx" plus prepay_id from index 28 onward. A 32-character id gives
						 // "wx" and its last four characters, a 28-character id gives just "wx",
						 // and a shorter or missing id gives empty text.
						 if(trade.get("prepay_id") != null && ((String) trade.get("prepay_id")).length() >= 28)
						 { 
							 holder.cardText.setText((new StringBuilder()).append("wx").append(((String) trade.get("prepay_id")).substring(28)).toString());
						 } else
						 {
							 holder.cardText.setText("");
						 }
						 holder.statusIcon.setVisibility(View.VISIBLE);
						 holder.statusIcon.setImageResource(R.drawable.pay_method_to_recept_wechat);
						 holder.statusIcon.setAlpha(255);
					 }else if(amountString.equals("800208") || amountString.equals("800207"))
					 {
						 payType = 2;
						 String transactionId = trade.get("transaction_id") == null ? null : trade.get("transaction_id").toString();
						 // Shows "sc" plus the last 8 characters when the id is longer than 8, so
						 // "1234567890" gives "sc34567890". An id of 8 or fewer characters, or a
						 // missing one, gives empty text.
						 if(TextUtils.isEmpty(transactionId) || transactionId.length() <= 8)
						 {
							 holder.cardText.setText("");
						 } else
						 {
							 holder.cardText.setText((new StringBuilder()).append("sc").append(transactionId.substring(transactionId.length() - 8, transactionId.length())).toString());
						 }
						 holder.statusIcon.setVisibility(View.VISIBLE);
						 holder.statusIcon.setImageResource(R.drawable.pay_method_to_recept_wechat);
						 holder.statusIcon.setAlpha(255);
					 } else
					 {
						 // The remaining listed codes, 800101 and 800102, show "outcardnm" with
						 // their own icon.
						 payType = 1;
						 holder.cardText.setText(String.valueOf(trade.get("outcardnm")));
						 holder.statusIcon.setVisibility(View.VISIBLE);
						 holder.statusIcon.setImageResource(R.drawable.pay_method_zfb_birthday);
					 }
					 // A respcd of "0000" is then styled by "cancel": "0" as normal, "2" as
					 // revoked and "1" as failed. Any other respcd takes the failed styling.
					 if(String.valueOf(trade.get("respcd")).equals("0000"))
					 {
						 if(String.valueOf(trade.get("cancel")).equals("0"))
						 {
							 // Flag 1 is Paint.ANTI_ALIAS_FLAG alone, which clears a
							 // strike-through that a recycled row may carry.
							 holder.amountText.getPaint().setFlags(1);
						     holder.amountText.setTextColor(activity.getResources().getColor(R.color.blue_font_color));
						     holder.stateText.setText("");
						     holder.cardText.setTextColor(activity.getResources().getColor(R.color.blue_font_color));
						     holder.timeText.setTextColor(activity.getResources().getColor(R.color.blue_font_color));
						     holder.statusIcon.setAlpha(255);
						     view.findViewById(R.id.line_no_click).setVisibility(View.VISIBLE);
						 } else
						 {
							 if(String.valueOf(trade.get("cancel")).equals("2"))
							 {
								 // Each payType from 1 to 3 dims the icon to alpha 120; a value
								 // outside that range leaves the alpha as it was.
								 switch(payType)
								 {
								 case 1:
									 holder.statusIcon.setAlpha(120);
								     break;

								 case 2:
									 holder.statusIcon.setAlpha(120);
								 	 break; 
								 case 3:
									 holder.statusIcon.setAlpha(120);
									 break;
								 default:
									 break;
								 }
								 // 17 is ANTI_ALIAS_FLAG (1) plus STRIKE_THRU_TEXT_FLAG (16), so
								 // the amount is drawn struck through.
								 holder.amountText.getPaint().setFlags(17);
							     holder.amountText.setTextColor(activity.getResources().getColor(R.color.tv_ffa9adb3));
							     holder.stateText.setTextColor(activity.getResources().getColor(R.color.tv_ffa9adb3));
							     holder.stateText.setText(activity.getString(R.string.tradelist_his_revoked));
							     holder.cardText.setTextColor(activity.getResources().getColor(R.color.tv_ffa9adb3));
							     holder.timeText.setTextColor(activity.getResources().getColor(R.color.tv_ffa9adb3));
							     view.findViewById(R.id.line_no_click).setVisibility(View.INVISIBLE);
							 } else if(String.valueOf(trade.get("cancel")).equals("1"))
							 {
								 switch(payType)
								 {
								 case 1:
									 holder.statusIcon.setAlpha(120);
								     break;

								 case 2:
									 holder.statusIcon.setAlpha(120);
								 	 break; 
								 case 3:
									 holder.statusIcon.setAlpha(120);
									 break;
								 default:
									 break;
								 }
								 holder.amountText.getPaint().setFlags(17);
							     holder.amountText.setTextColor(activity.getResources().getColor(R.color.red_font_color_2));
							     holder.stateText.setTextColor(activity.getResources().getColor(R.color.red_font_color_2));
							     holder.stateText.setText(activity.getString(R.string.tradelist_his_failed));
							     holder.cardText.setTextColor(activity.getResources().getColor(R.color.tv_ffa9adb3));
							     holder.timeText.setTextColor(activity.getResources().getColor(R.color.tv_ffa9adb3));
							     view.findViewById(R.id.line_no_click).setVisibility(View.INVISIBLE);
							 }
						 }
					 } else
					 {
						 switch(payType)
						 {
						 case 1:
							 holder.statusIcon.setAlpha(120);
						     break;

						 case 2:
							 holder.statusIcon.setAlpha(120);
						 	 break; 
						 case 3:
							 holder.statusIcon.setAlpha(120);
							 break;
						 default:
							 break;
						 }
						 holder.amountText.getPaint().setFlags(17);
					     holder.amountText.setTextColor(activity.getResources().getColor(R.color.red_font_color_2));
					     holder.stateText.setTextColor(activity.getResources().getColor(R.color.red_font_color_2));
					     holder.stateText.setText(activity.getString(R.string.tradelist_his_failed));
					     holder.cardText.setTextColor(activity.getResources().getColor(R.color.tv_ffa9adb3));
					     holder.timeText.setTextColor(activity.getResources().getColor(R.color.tv_ffa9adb3));
					     view.findViewById(R.id.line_no_click).setVisibility(View.INVISIBLE);
					 }
				 }else if(amountString.equals("033000"))
				 {
					 // "033000" rows show the card with no icon, use the blue check-state text and
					 // hide line_no_click.
					 holder.cardText.setText(String.valueOf(trade.get("card")));
					 holder.statusIcon.setVisibility(View.GONE);
					 holder.amountText.getPaint().setFlags(1);
					 holder.amountText.setTextColor(activity.getResources().getColor(R.color.blue_font_color));
					 holder.stateText.setTextColor(activity.getResources().getColor(R.color.blue_font_color));
					 holder.stateText.setText(activity.getString(R.string.tradelist_his_check));
					 holder.cardText.setTextColor(activity.getResources().getColor(R.color.blue_font_color));
					 holder.timeText.setTextColor(activity.getResources().getColor(R.color.blue_font_color));
					 view.findViewById(R.id.line_no_click).setVisibility(View.INVISIBLE);
				 }
				 // A new listener on each bind ties the recycled row to the trade it now shows.
				 view.setOnClickListener(new TradeItemClickListener(this,
						trade));
			}
		}
		return view;
	}
	
	@Override
	public final Object getGroup(int position) {
		String ret = "";
		String today = activity.todayText;
		String yesterday = activity.yesterdayText;
		if (activity.dateKeys.size() > 0) {
			// Negative positions are clamped to 0, and an empty key list returns an empty string.
			if (position <= 0) {
				position = 0;
			}
			String key = activity.dateKeys.get(position);
			// A key equal to activity.todayText or yesterdayText becomes the today or yesterday
			// label; any other key passes through unchanged.
			if (key.equals(today)) {
				ret = "今天";
			} else if (key.equals(yesterday)) {
				ret = "昨天";
			} else {
				ret = activity.dateKeys.get(position);
			}
		}
		return ret;
	}
	
	@Override
	public final int getGroupCount() {
		return activity.dateKeys.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View view,
			ViewGroup parent) {
		if (view == null) {
			view = activity.inflater
					.inflate(R.layout.item_date_group, null);
		}
		view.setOnClickListener(new GroupClickListener(this));
		TextView monthText = (TextView) view.findViewById(R.id.month_text);
		String groupText = getGroup(groupPosition).toString();
		// The getGroup text is passed through TradeListActivityV2.getDateLabel before it is
		// displayed.
		monthText.setText(TradeListActivityV2.getDateLabel(activity, groupText));
		// INVISIBLE, unlike GONE, keeps the selected header's space in the layout.
		if (selectedGroup == groupPosition) {
			monthText.setVisibility(View.INVISIBLE);
		} else {
			monthText.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
