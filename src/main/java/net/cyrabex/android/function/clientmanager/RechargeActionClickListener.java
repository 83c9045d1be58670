/*
 * A click listener on the recharge screen that calls prepareSwipeRecharge on its activity for
 * every click.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class RechargeActionClickListener
    implements View.OnClickListener {
	final ClientRechargeActivity activity;

	RechargeActionClickListener(ClientRechargeActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.prepareSwipeRecharge();
	}
}
