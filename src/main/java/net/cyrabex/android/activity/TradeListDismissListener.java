/*
 * Despite its name, a dialog button click listener for TradeListActivityV2, whose onClick body is
 * empty.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class TradeListDismissListener implements DialogInterface.OnClickListener {
	final TradeListActivityV2 activity;

	TradeListDismissListener(TradeListActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
