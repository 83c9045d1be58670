package net.cyrabex.android.function.clientmanager;

import android.view.View;

/**
 * Close button on the recharge record screen. It finishes only that screen.
 */
final class ClientRechargeRecordCloseClickListener
    implements android.view.View.OnClickListener
{

    final ClientRechargeRecordActivity activity;

    ClientRechargeRecordCloseClickListener(ClientRechargeRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
