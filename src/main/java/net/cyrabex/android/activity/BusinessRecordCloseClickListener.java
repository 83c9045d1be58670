/*
 * Finishes the business record activity when the bound view is clicked, closing the screen.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class BusinessRecordCloseClickListener implements View.OnClickListener {
	
	final BusinessRecordActivity activity;
	
	BusinessRecordCloseClickListener(final BusinessRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		this.activity.finish();
	}
	
}
