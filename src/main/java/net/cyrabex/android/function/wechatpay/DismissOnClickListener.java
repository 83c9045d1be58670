/*
 * Dialog button listener that only closes the dialog it belongs to; TradeResultHandler attaches it
 * to the rescan prompt's button.
 */
package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
	final TradeResultHandler handler;

	DismissOnClickListener(TradeResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
