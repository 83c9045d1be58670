/*
 * Row click handler for the credit bank list. It maps a list position to a bankNames entry, takes
 * the text before that entry's first comma as the bank name, and opens
 * CreditPaySelectInputMethodActivity with it.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CreditBankItemClickListener implements AdapterView.OnItemClickListener {
	final CreditBankListActivity activity;

	CreditBankItemClickListener(CreditBankListActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the first and the last row are not bank entries
		if ((position != 0) && (position != this.activity.bankNames.length + 1)) {
			// Positions are offset by one: with three banks, rows 1 to 3 map to indexes 0 to 2,
			// and row 4 is skipped.
			String bankInfo = this.activity.bankNames[(position - 1)];
			Intent intent = new Intent(this.activity, CreditPaySelectInputMethodActivity.class);
			intent.putExtra("bank", bankInfo.substring(0, bankInfo.indexOf(",")));
			this.activity.startActivity(intent);
			net.cyrabex.android.util.QfLog.logInfo("bank name is :" + bankInfo.substring(0, bankInfo.indexOf(",")));
		}
	}
}
