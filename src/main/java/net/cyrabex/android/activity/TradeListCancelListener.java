/*
 * Cancel listener for a TradeListActivityV2 dialog; onCancel has an empty body, so cancelling runs
 * no code here.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class TradeListCancelListener implements DialogInterface.OnCancelListener {
	final TradeListActivityV2 activity;

	TradeListCancelListener(TradeListActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
