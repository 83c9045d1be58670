package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class TradeListCancelListener implements DialogInterface.OnCancelListener {
	final TradeListActivityV2 activity;

	TradeListCancelListener(TradeListActivityV2 tradelistactivityv2) {
		activity = tradelistactivityv2;
	}

	/**
	 * Cancelling the dialog takes no action beyond closing it.
	 */
	@Override
	public final void onCancel(DialogInterface dialoginterface) {
	}
}
