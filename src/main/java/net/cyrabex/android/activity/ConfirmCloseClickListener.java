/*
 * Finishes the transfer confirmation activity when tapped and changes no other state.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ConfirmCloseClickListener implements View.OnClickListener {
	
	ConfirmCloseClickListener(TrsAccountsConfirmActivity act) {
		activity = act;
	}
	
	final TrsAccountsConfirmActivity activity;

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
