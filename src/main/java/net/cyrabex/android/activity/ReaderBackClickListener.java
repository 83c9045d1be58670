/*
 * Click handler for ReaderActivity: it closes the screen if backEnabled is true, and otherwise
 * shows dialog 8.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ReaderBackClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		if (activity.backEnabled)
			activity.finish();
		else
			activity.showDialog(8);
	}
	final ReaderActivity activity;

	ReaderBackClickListener(ReaderActivity activity) {
		super();
		this.activity = activity;
	}
}
