/*
 * Keypad key handler: on click it hides the cover, vibrates, then hands the text this listener was
 * built with to ReceiptActivity.insertDigit.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ReceiptItemClickListener implements View.OnClickListener {

	private final ReceiptActivity activity;
	private final String text;

	ReceiptItemClickListener(ReceiptActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	public final void onClick(View view) {
		activity.hideCover();
		ReceiptActivity.vibrate(activity);
		ReceiptActivity.insertDigit(activity, text);
	}
}
