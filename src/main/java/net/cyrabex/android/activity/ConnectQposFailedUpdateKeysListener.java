/*
 * Dialog button handler that opens UpdateKeysActivity and then finishes the failure screen.
 * Because the failure screen is gone, backing out of key update does not return to it.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class ConnectQposFailedUpdateKeysListener implements DialogInterface.OnClickListener {
	final ConnectQposFailedActivity activity;

	ConnectQposFailedUpdateKeysListener(ConnectQposFailedActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.activity, UpdateKeysActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
