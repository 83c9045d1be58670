/*
 * Dialog button listener for the client detail screen: a press on any button makes the activity
 * reload member information through loadMemberInfo.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

final class ClientDetailConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	private final ClientDetailActivity activity;

	ClientDetailConfirmListener(ClientDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadMemberInfo();
	}

}
