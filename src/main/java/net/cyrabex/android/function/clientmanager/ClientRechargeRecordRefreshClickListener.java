/*
 * Refresh button handler for the recharge record screen; each click calls the static reloadTrades
 * on ClientRechargeRecordActivity for this activity.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientRechargeRecordRefreshClickListener
    implements android.view.View.OnClickListener
{

    final ClientRechargeRecordActivity activity;

    ClientRechargeRecordRefreshClickListener(ClientRechargeRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        ClientRechargeRecordActivity.reloadTrades(activity);
    }
}
