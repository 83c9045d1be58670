package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class ConnectQposFailedRetryListener implements DialogInterface.OnClickListener {
	final ConnectQposFailedActivity activity;

	ConnectQposFailedRetryListener(ConnectQposFailedActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface arg0, int arg1) {
		// Retries the connection without closing this screen, unlike the update-keys choice.
		this.activity.retryConnect();
	}
}
