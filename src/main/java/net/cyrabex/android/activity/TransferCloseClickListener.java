/*
 * Finishes the transfer form activity when close is tapped.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class TransferCloseClickListener implements View.OnClickListener {
	
	TransferCloseClickListener(TrsAccountsTrsActivity act) {
		activity = act;
	}
	
	final TrsAccountsTrsActivity activity;

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
