/*
 * Retry button handler for the recharge record screen; each click calls
 * ClientRechargeRecordActivity.loadMoreTrades for this activity rather than a full reload.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientRechargeRecordRetryClickListener
    implements android.view.View.OnClickListener
{

    final ClientRechargeRecordActivity activity;

    ClientRechargeRecordRetryClickListener(ClientRechargeRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        ClientRechargeRecordActivity.loadMoreTrades(activity);
    }
}
