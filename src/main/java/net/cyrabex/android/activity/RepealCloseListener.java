/*
 * Click handler that leaves the repeal screen by finishing its activity.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class RepealCloseListener implements View.OnClickListener {

	private final RepealActivity activity;

	RepealCloseListener(RepealActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
