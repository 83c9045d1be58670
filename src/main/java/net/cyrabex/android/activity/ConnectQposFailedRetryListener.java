package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class ConnectQposFailedRetryListener implements DialogInterface.OnClickListener {
	final ConnectQposFailedActivity activity;

	ConnectQposFailedRetryListener(ConnectQposFailedActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Opens the reader again; openReader also closes this screen.
		this.activity.openReader();
	}
}
