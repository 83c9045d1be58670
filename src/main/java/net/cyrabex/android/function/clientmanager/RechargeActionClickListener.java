package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class RechargeActionClickListener
    implements View.OnClickListener {
	final ClientRechargeActivity activity;

	RechargeActionClickListener(ClientRechargeActivity clientrechargeactivity)
	{
		super();
		activity = clientrechargeactivity;
	}

	/**
	 * Passes the click straight to the activity.
	 */
	public final void onClick(View view)
	{
		activity.prepareSwipeRecharge();
	}
}
