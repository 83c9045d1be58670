/*
 * A dialog button listener that reads the typed amount text, converts it with Utils.yuanToFen, and
 * starts a swipe recharge for the resulting integer amount.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

import net.cyrabex.android.util.Utils;

final class RechargeAmountDialogListener
    implements android.content.DialogInterface.OnClickListener {
	final ClientRechargeActivity activity;

	RechargeAmountDialogListener(ClientRechargeActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		int amount = Utils.yuanToFen(activity.amountInput.getText().toString());
		activity.startSwipeRecharge(amount);
	}
}
