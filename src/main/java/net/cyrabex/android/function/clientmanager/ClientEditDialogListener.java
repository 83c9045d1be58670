/*
 * Dialog button listener holding a ClientEditActivity; its onClick body is empty, so neither the
 * dialog nor the activity is changed.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

final class ClientEditDialogListener implements DialogInterface.OnClickListener {

	private final ClientEditActivity activity;

	ClientEditDialogListener(ClientEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
