/*
 * Ends the receipt session through cleanupSession on click, unless a send is in progress, in which
 * case the click is ignored.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ReceiptClickListener implements View.OnClickListener {

	private final ReceiptActivity activity;

	ReceiptClickListener(ReceiptActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.sendInProgress)
			activity.cleanupSession();
	}
}
