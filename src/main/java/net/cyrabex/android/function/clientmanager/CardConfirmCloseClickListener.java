/*
 * A click listener that closes the recharge card confirmation screen by finishing its activity,
 * with no other state change.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class CardConfirmCloseClickListener
    implements View.OnClickListener {
	final ClientRechargeCardConfirmActivity activity;

	CardConfirmCloseClickListener(ClientRechargeCardConfirmActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.finish();
	}
}
