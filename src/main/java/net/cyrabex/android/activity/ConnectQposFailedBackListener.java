/*
 * Back button handler for the reader-connection failure screen; it only closes that screen with
 * finish.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ConnectQposFailedBackListener implements View.OnClickListener {
	final ConnectQposFailedActivity activity;

	ConnectQposFailedBackListener(ConnectQposFailedActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.finish();
	}
}
