/*
 * Dialog button handler that converts the amount text with Utils.yuanToFen, reads the memo text,
 * and passes both to goToRechargeConfirm.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

import net.cyrabex.android.util.Utils;

final class ClientInputAmountSubmitListener implements android.content.DialogInterface.OnClickListener {

	private ClientInputAmountActivity activity;
	
	ClientInputAmountSubmitListener(ClientInputAmountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int amount = Utils.yuanToFen(activity.amountEdit.getText().toString());
        String memo = activity.memoEdit.getText().toString();
        activity.goToRechargeConfirm(amount, memo);
	}

}
