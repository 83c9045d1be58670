/*
 * The confirm button of the cash recharge prompt. It logs an analytics event, then starts the cash
 * recharge when a network is available or shows dialog 1 otherwise.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Utils;

final class RechargeCashConfirmListener
    implements android.content.DialogInterface.OnClickListener {
	final ClientRechargeActivity activity;

	RechargeCashConfirmListener(ClientRechargeActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		AnalyticsHelper.onEvent(activity, "MEMBER_PREPAID_CASH_PROMPTBOX_CONFIRM");
		if (!Utils.isNetworkAvailable(activity))
			activity.showDialog(1);
		else
			activity.startCashRecharge();
	}
}
