/*
 * A click listener on the recharge screen that calls confirmCashRecharge on its activity for every
 * click.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class RechargeConfirmClickListener
    implements View.OnClickListener {
	final ClientRechargeActivity activity;

	RechargeConfirmClickListener(ClientRechargeActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.confirmCashRecharge();
	}
}
