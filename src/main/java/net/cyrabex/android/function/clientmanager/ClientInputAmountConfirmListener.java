/*
 * Confirm handler for the amount dialog: Utils.yuanToFen converts the text typed in amountEdit
 * into an int, which is then handed to goToReader.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

import net.cyrabex.android.util.Utils;

final class ClientInputAmountConfirmListener implements android.content.DialogInterface.OnClickListener {

	private ClientInputAmountActivity activity;
	
	ClientInputAmountConfirmListener(ClientInputAmountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int amount = Utils.yuanToFen(activity.amountEdit.getText().toString());
		activity.goToReader(amount);
	}

}
