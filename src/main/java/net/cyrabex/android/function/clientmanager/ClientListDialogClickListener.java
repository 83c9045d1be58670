/*
 * Dialog button handler that opens the client list screen and then calls finishNonMain; the button
 * index is ignored.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.base.BaseApplication;

final class ClientListDialogClickListener implements DialogInterface.OnClickListener {
	final ClientAddFromSuccessResultActivity activity;

	ClientListDialogClickListener(ClientAddFromSuccessResultActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, ClientListActivity.class));
		// Runs after startActivity, so the client list is already requested when the
		// application-wide finish call runs.
		BaseApplication.instance.finishNonMain();
	}
}
