/*
 * Shows the activity's records as rows of receiver name and masked card number. Row views are
 * reused through a HistoryViewHolder stored in each view's tag, and each record is a HashMap from
 * string keys to string values.
 */
package net.cyrabex.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

import net.cyrabex.android.R;

final class HistoryAdapter extends BaseAdapter {

	HistoryAdapter(TrsAccountsHistoryActivity_NOUSE act) {
		activity = act;
	}
	
	final TrsAccountsHistoryActivity_NOUSE activity;

	@Override
	public final int getCount() {
		// A null records list gives no rows.
		return (activity.records==null) ? 0 : activity.records.size();
	}

	@Override
	public final Object getItem(int position) {
		// The item and its id are both just the position.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder = null;
        if (convertView == null) {
        	holder = new HistoryViewHolder(this);
        	convertView = activity.getLayoutInflater().inflate(R.layout.item_transfer_history, null);
            holder.receiverNameView = (TextView)convertView.findViewById(R.id.history_item_name);
            holder.receiverCdView = (TextView)convertView.findViewById(R.id.history_item_card);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder)convertView.getTag();
        }
        
		// The unchecked cast assumes that each element is a HashMap<String, String>.
		@SuppressWarnings("unchecked")
		HashMap<String, String> record = activity.records.get(position);
		// Rows need "receiver_name" and "receiver_cd" keys. A missing key yields null, which is
		// then passed to maskCardNumber.
		holder.receiverNameView.setText(record.get("receiver_name"));
		String cardNumber = record.get("receiver_cd");
		holder.receiverCdView.setText(TrsAccountsHistoryActivity_NOUSE.maskCardNumber(cardNumber));
        
		return convertView;
	}

}
