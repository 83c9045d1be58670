/*
 * Click handler that submits the entered contact through ReceiptActivity.submitContact.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ReceiptSubmitClickListener implements View.OnClickListener {

	private final ReceiptActivity activity;

	ReceiptSubmitClickListener(ReceiptActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ReceiptActivity.submitContact(activity);
	}
}
