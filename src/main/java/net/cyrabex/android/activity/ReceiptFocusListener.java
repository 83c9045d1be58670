/*
 * Shows the cover when the view gains focus, but only while neither receiptSent nor receiptReady
 * is set, so a running cover animation isn't restarted.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ReceiptFocusListener implements View.OnFocusChangeListener {

	private final ReceiptActivity activity;

	ReceiptFocusListener(ReceiptActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus && !activity.receiptSent && !activity.receiptReady)
			activity.showCover();
	}
}
