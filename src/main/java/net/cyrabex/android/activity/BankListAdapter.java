/*
 * Fills a list view from the bank list activity's bankNames array, one row per entry. Row views
 * are reused through a BankListViewHolder stored as each view's tag. Each entry is split on commas
 * into a name and a summary, and the name also picks the row icon.
 */
package net.cyrabex.android.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.cyrabex.android.R;

final class BankListAdapter extends BaseAdapter {

	BankListAdapter(TrsAccountBankListActivity act) {
		activity = act;
	}
	
	final TrsAccountBankListActivity activity;

	@Override
	public final int getCount() {
		// A null array gives an empty list instead of an exception.
		return (activity.bankNames==null) ? 0 : activity.bankNames.length;
	}

	@Override
	public final Object getItem(int position) {
		// BankListItemClickListener reads bankNames by position itself and does not call this.
		return "";
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BankListViewHolder holder = null;
        if (convertView == null) {
        	convertView = activity.layoutInflater.inflate(R.layout.item_productlist, null);
        	holder = new BankListViewHolder(activity);
            holder.nameView = (TextView)convertView.findViewById(R.id.item_name);
            holder.iconView = (ImageView)convertView.findViewById(R.id.item_icon);
            holder.summaryView = (TextView)convertView.findViewById(R.id.item_summary);
            convertView.setTag(holder);
        } else {
            holder = (BankListViewHolder)convertView.getTag();
        }
        // Each entry needs at least one comma: "A,B" gives the name "A" and the summary "B", while
        // an entry with no comma has no index 1 after the split.
        String itemInfo = activity.bankNames[position];
        String bankName = itemInfo.split(",")[0];
        holder.nameView.setText(bankName);
        holder.summaryView.setText(itemInfo.split(",")[1]);
        Drawable iconDrawable = CreditPayHistoryActivity.getBankIcon(activity, bankName);
        holder.iconView.setBackgroundDrawable(iconDrawable);
        // Only the last row hides its divider. The else branch is needed because a recycled view
        // may come from the last row with its line still hidden.
        if(position == activity.bankNames.length - 1){
        	View lineView = convertView.findViewById(R.id.item_line);
        	lineView.setVisibility(View.GONE);
        }else{
        	View lineView = convertView.findViewById(R.id.item_line);
        	lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
	}

}
