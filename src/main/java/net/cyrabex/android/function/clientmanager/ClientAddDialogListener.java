/*
 * Dialog button listener holding the ClientAddActivity it was created for; its onClick body takes
 * no action on any button.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

final class ClientAddDialogListener implements DialogInterface.OnClickListener {

	private final ClientAddActivity activity;

	ClientAddDialogListener(ClientAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
