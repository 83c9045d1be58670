/*
 * Handler for the record button on the card trade result screen. It opens
 * ClientRechargeRecordActivity for the same customer, passed as the "data" extra, then calls
 * finishCardRechargeFlow.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class ClientRechargeCardTradeResultRecordClickListener
    implements android.view.View.OnClickListener
{

    final ClientRechargeCardTradeResultActivity activity;

    ClientRechargeCardTradeResultRecordClickListener(ClientRechargeCardTradeResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, ClientRechargeRecordActivity.class);
        intent.putExtra("data", activity.customer);
        activity.startActivity(intent);
        // The record screen is started before the flow is finished.
        BaseApplication.instance.finishCardRechargeFlow();
    }
}
