/*
 * A dialog button listener on the recharge screen that opens UpdateKeysActivity when chosen and
 * leaves the recharge screen running beneath it.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.activity.UpdateKeysActivity;

final class RechargeUpdateKeysClickListener
    implements android.content.DialogInterface.OnClickListener {
	final ClientRechargeActivity activity;

	RechargeUpdateKeysClickListener(ClientRechargeActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(activity, UpdateKeysActivity.class);
		activity.startActivity(intent);
	}
}
