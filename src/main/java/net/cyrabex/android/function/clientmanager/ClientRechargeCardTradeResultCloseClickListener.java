/*
 * Close button handler for the prepaid-card trade result screen; it only finishes that activity
 * and starts nothing else.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientRechargeCardTradeResultCloseClickListener
    implements android.view.View.OnClickListener
{

    final ClientRechargeCardTradeResultActivity activity;

    ClientRechargeCardTradeResultCloseClickListener(ClientRechargeCardTradeResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
