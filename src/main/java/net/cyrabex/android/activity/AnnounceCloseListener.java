/*
 * Closes the announcement screen by finishing its activity whenever the view this listener is
 * attached to is clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class AnnounceCloseListener implements View.OnClickListener {

	private final AnnounceActivity activity;

	AnnounceCloseListener(AnnounceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
