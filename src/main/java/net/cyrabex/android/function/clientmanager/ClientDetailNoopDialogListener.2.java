package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

/**
 * Dialog button with no action of its own; pressing it only closes the dialog.
 */
final class ClientDetailNoopDialogListener implements
		android.content.DialogInterface.OnClickListener {

	private final ClientDetailActivity activity;
	
	ClientDetailNoopDialogListener(ClientDetailActivity paramClientDetailActivity) {
		activity = paramClientDetailActivity;

	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}

}
