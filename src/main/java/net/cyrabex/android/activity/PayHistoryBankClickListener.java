/*
 * Opens the bank list screen from the pay-history screen, passing no extras.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

final class PayHistoryBankClickListener implements View.OnClickListener {
	
	PayHistoryBankClickListener(TrsPayHistoryActivity act) {
		activity = act;
	}
	
	final TrsPayHistoryActivity activity;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, TrsAccountBankListActivity.class);
		activity.startActivity(intent);
	}

}
