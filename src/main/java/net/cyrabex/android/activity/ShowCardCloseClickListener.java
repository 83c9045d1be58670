/*
 * Finishes the show-card activity when tapped.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ShowCardCloseClickListener implements View.OnClickListener {
	
	ShowCardCloseClickListener(TrsAccountsTrsShowCardActivity act) {
		activity = act;
	}
	
	final TrsAccountsTrsShowCardActivity activity;

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
