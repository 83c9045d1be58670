/*
 * Refresh button handler on the recharge result screen; each click calls the static
 * queryRechargeResult on ClientRechargeResultActivity for this activity.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientRechargeResultRefreshClickListener
    implements android.view.View.OnClickListener
{

    final ClientRechargeResultActivity activity;

    ClientRechargeResultRefreshClickListener(ClientRechargeResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        ClientRechargeResultActivity.queryRechargeResult(activity);
    }
}
