/*
 * Finishes the transfer form activity when cancel is tapped.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class TransferCancelClickListener implements View.OnClickListener {
	
	TransferCancelClickListener(TrsAccountsTrsActivity act) {
		activity = act;
	}
	
	final TrsAccountsTrsActivity activity;

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
