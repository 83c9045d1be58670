/*
 * Lists saved payees from the activity's historyList of ExtraItemBean, one row each with a masked
 * card number, the bank name and the bank icon. Row views are recycled through a
 * PayHistoryViewHolder kept in each view's tag.
 */
package net.cyrabex.android.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.beans.ExtraItemBean;

final class PayHistoryAdapter extends BaseAdapter {

	PayHistoryAdapter(TrsPayHistoryActivity act) {
		activity = act;
	}
	
	final TrsPayHistoryActivity activity;

	@Override
	public final int getCount() {
		// A null list gives no rows.
		return (activity.historyList == null) ? 0 : activity.historyList.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PayHistoryViewHolder holder = null;
        if (convertView == null) {
        	holder = new PayHistoryViewHolder(activity);
        	convertView = activity.getLayoutInflater().inflate(R.layout.item_trs_history, null);
            holder.maskedCardView = (TextView)convertView.findViewById(R.id.history_item_card);
            holder.bankNameView = (TextView)convertView.findViewById(R.id.item_bank_name);
            holder.iconView = (ImageView)convertView.findViewById(R.id.item_icon);
            convertView.setTag(holder);
        } else {
            holder = (PayHistoryViewHolder)convertView.getTag();
        }
        ExtraItemBean extraItemBean = activity.historyList.get(position);
        
        // The bean's amount field holds the card number here, and its spaces are stripped before
        // masking.
        String cardNumber = extraItemBean.getAmount();
        cardNumber = cardNumber.replaceAll(" ", "");
        String maskedCardNo;
        // Only the last four digits are kept, so "6222 1234 5678" becomes "***5678". A number of
        // four digits or fewer is shown whole, so "12" becomes "***12".
        if (cardNumber.length() <= 4) {
        	maskedCardNo = "***" + cardNumber;
        } else {
        	maskedCardNo = "***" + cardNumber.substring(cardNumber.length() - 4);
        }
        
		holder.maskedCardView.setText(maskedCardNo);
		holder.bankNameView.setText(extraItemBean.getType());
		// The bean's type is the bank name and serves as both the row text and the key for the
		// icon lookup.
		Drawable iconDrawable = TrsPayHistoryActivity.getBankDrawable(activity, extraItemBean.getType());
        holder.iconView.setBackgroundDrawable(iconDrawable);
        // Only the last row hides its bottom line. Setting the line visible otherwise matters
        // because a recycled view may have come from the last row.
        if(position == activity.historyList.size() - 1){
        	View lineView = convertView.findViewById(R.id.item_bottom_line);
        	lineView.setVisibility(View.GONE);
        }else{
        	View lineView = convertView.findViewById(R.id.item_bottom_line);
        	lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
	}
}
