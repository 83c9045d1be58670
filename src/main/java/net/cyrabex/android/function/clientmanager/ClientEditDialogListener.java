package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

final class ClientEditDialogListener implements DialogInterface.OnClickListener {

	private final ClientEditActivity activity;

	ClientEditDialogListener(ClientEditActivity paramClientEditActivity) {
		activity = paramClientEditActivity;
	}

	/**
	 * No action; the dialog closes by itself when the button is pressed.
	 */
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}

}
