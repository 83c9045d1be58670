/*
 * A dialog button listener for the recharge screen whose onClick is empty, so the chosen button
 * runs no code here.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

final class RechargeDialogCancelListener
    implements android.content.DialogInterface.OnClickListener {
	final ClientRechargeActivity activity;

	RechargeDialogCancelListener(ClientRechargeActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
