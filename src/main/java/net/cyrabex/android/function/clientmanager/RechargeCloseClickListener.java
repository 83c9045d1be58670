/*
 * A click listener that closes the recharge screen by finishing its activity, with nothing else.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class RechargeCloseClickListener
    implements View.OnClickListener {
	final ClientRechargeActivity activity;

	RechargeCloseClickListener(ClientRechargeActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.finish();
	}
}
