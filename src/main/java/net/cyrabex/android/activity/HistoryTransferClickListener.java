/*
 * Opens the transfer form screen from the history screen, passing no extras.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

final class HistoryTransferClickListener implements View.OnClickListener {
	
	HistoryTransferClickListener(TrsAccountsHistoryActivity_NOUSE act) {
		activity = act;
	}
	
	final TrsAccountsHistoryActivity_NOUSE activity;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, TrsAccountsTrsActivity.class);
		activity.startActivity(intent);
	}

}
