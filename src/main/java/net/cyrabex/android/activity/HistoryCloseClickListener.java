/*
 * Finishes the history activity when its close control is tapped.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class HistoryCloseClickListener implements View.OnClickListener {
	
	HistoryCloseClickListener(TrsAccountsHistoryActivity_NOUSE act) {
		activity = act;
	}
	
	final TrsAccountsHistoryActivity_NOUSE activity;

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
