/*
 * Opens the show-card screen for the tapped history row and hands it that row's record.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	
	HistoryItemClickListener(TrsAccountsHistoryActivity_NOUSE act) {
		activity = act;
	}
	
	final TrsAccountsHistoryActivity_NOUSE activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
		int position, long id) {
		Intent intent = new Intent(activity, TrsAccountsTrsShowCardActivity.class);
		// The record map is passed as a Serializable "data" extra. Unlike the bank and pay-history
		// lists, the position is used without any shift.
		intent.putExtra("data", (Serializable) activity.records.get(position));
		activity.startActivity(intent);
	}

}
