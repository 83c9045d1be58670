/*
 * Finishes the pay-history activity when tapped.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class PayHistoryCloseClickListener implements View.OnClickListener {
	
	PayHistoryCloseClickListener(TrsPayHistoryActivity act) {
		activity = act;
	}
	
	final TrsPayHistoryActivity activity;

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
