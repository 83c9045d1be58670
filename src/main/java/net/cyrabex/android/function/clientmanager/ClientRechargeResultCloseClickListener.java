/*
 * Close button handler for the plain recharge result screen; each click only finishes
 * ClientRechargeResultActivity.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientRechargeResultCloseClickListener
    implements android.view.View.OnClickListener
{

    final ClientRechargeResultActivity activity;

    ClientRechargeResultCloseClickListener(ClientRechargeResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
