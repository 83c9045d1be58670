package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
	final TradeResultHandler handler;

	DismissOnClickListener(TradeResultHandler tHandler) {
		handler = tHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismissing fires the DismissListener installed alongside this listener.
		dialog.dismiss();
	}
}
