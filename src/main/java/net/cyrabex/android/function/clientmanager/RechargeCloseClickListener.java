package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class RechargeCloseClickListener
    implements View.OnClickListener {
	final ClientRechargeActivity activity;

	RechargeCloseClickListener(ClientRechargeActivity clientrechargeactivity)
	{
		super();
		activity = clientrechargeactivity;
	}

	/**
	 * Finishes the screen and saves nothing.
	 */
	public final void onClick(View view)
	{
		activity.finish();
	}
}
