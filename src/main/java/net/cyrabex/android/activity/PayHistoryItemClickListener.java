/*
 * Opens the show-card screen for a tapped payee and copies the bean's fields into intent extras.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.cyrabex.android.beans.ExtraItemBean;

final class PayHistoryItemClickListener implements AdapterView.OnItemClickListener {
	
	PayHistoryItemClickListener(TrsPayHistoryActivity act) {
		activity = act;
	}
	
	final TrsPayHistoryActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Position 0 is a leading row that is not a payee, so payees map to historyList at
		// position - 1. With three payees, positions 1 to 3 map to indexes 0 to 2, and any
		// position past the list size is ignored.
		if (position == 0 || position > activity.historyList.size()) {
			return;
		} else {
			ExtraItemBean extraItemBean = activity.historyList.get(position - 1);
			Intent intent = new Intent(activity, TrsAccountsTrsShowCardActivity.class);
			// Bean fields carry other meanings here: amount holds the card number, label the
			// receiver name, date the sender name, status the phone and extra the sender ID card.
			intent.putExtra("bank", extraItemBean.getType());
			intent.putExtra("_id", extraItemBean.code);
			intent.putExtra("phone_number", extraItemBean.getStatus());
			intent.putExtra("receiver_cd", extraItemBean.getAmount());
			intent.putExtra("receiver_name", extraItemBean.getLabel());
			intent.putExtra("sender_name", extraItemBean.getDate());
			intent.putExtra("user_id", extraItemBean.message);
			intent.putExtra("sender_idcard", extraItemBean.getExtra());
			activity.startActivity(intent);
		}
	}

}
