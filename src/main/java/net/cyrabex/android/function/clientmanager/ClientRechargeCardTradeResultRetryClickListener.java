/*
 * Retry button handler on the card trade result screen; each click calls searchTradeResult on the
 * activity to run the result query again.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientRechargeCardTradeResultRetryClickListener
    implements android.view.View.OnClickListener
{

    final ClientRechargeCardTradeResultActivity activity;

    ClientRechargeCardTradeResultRetryClickListener(ClientRechargeCardTradeResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.searchTradeResult();
    }
}
