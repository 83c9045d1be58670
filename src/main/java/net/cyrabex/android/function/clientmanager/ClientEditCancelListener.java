/*
 * Dialog button listener holding a ClientEditActivity; its onClick body is empty, so a press has
 * no effect beyond the dialog's own handling.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

final class ClientEditCancelListener implements DialogInterface.OnClickListener {

	private final ClientEditActivity activity;
	
	ClientEditCancelListener(ClientEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
