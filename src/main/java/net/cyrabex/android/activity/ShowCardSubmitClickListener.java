/*
 * Submits the show-card form through its static submit method and drops repeated quick taps.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.util.Utils;

final class ShowCardSubmitClickListener implements View.OnClickListener {
	
	ShowCardSubmitClickListener(TrsAccountsTrsShowCardActivity act) {
		activity = act;
	}
	
	final TrsAccountsTrsShowCardActivity activity;

	@Override
	public final void onClick(View v) {
		if (!Utils.isDoubleClick()) {
			TrsAccountsTrsShowCardActivity.submit(activity);
		}
	}

}
