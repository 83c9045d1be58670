/*
 * Dialog button listener that closes the client edit screen by calling finish on its activity,
 * whichever button was pressed.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

final class ClientEditFinishDialogListener implements DialogInterface.OnClickListener {

	private final ClientEditActivity activity;
	
	ClientEditFinishDialogListener(ClientEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
