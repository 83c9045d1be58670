/*
 * Result callback for sending a receipt that only records analytics: SEND_RECEIPT_SUCCESS on
 * success and SEND_RECEIPT_FAIL_COUNT on an unknown message. onFailure isn't overridden here.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;

import net.cyrabex.android.engine.core.ResultHandler;
import net.cyrabex.android.util.AnalyticsHelper;

final class ReceiptSendCallback extends ResultHandler {

	private final ReceiptActivity activity;

	ReceiptSendCallback(ReceiptActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUnknownMessage() {
		AnalyticsHelper.onEvent(activity, "SEND_RECEIPT_FAIL_COUNT");
	}

	@Override
	public final void onSuccess(Bundle bundle) {
		AnalyticsHelper.onEvent(activity, "SEND_RECEIPT_SUCCESS");
	}
}
