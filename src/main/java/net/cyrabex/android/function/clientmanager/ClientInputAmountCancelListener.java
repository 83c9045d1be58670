/*
 * Dialog button listener holding a ClientInputAmountActivity; its onClick body is empty, so a
 * press does nothing beyond the dialog's own handling.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

final class ClientInputAmountCancelListener implements android.content.DialogInterface.OnClickListener {

	private ClientInputAmountActivity activity;
	
	ClientInputAmountCancelListener(ClientInputAmountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
