/*
 * Record button handler on the recharge result screen. It opens ClientRechargeRecordActivity with
 * the result screen's customer as the "data" extra, then calls finishRechargeFlow rather than the
 * card variant.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class ClientRechargeResultRecordClickListener
    implements android.view.View.OnClickListener
{

    final ClientRechargeResultActivity activity;

    ClientRechargeResultRecordClickListener(ClientRechargeResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, ClientRechargeRecordActivity.class);
        intent.putExtra("data", activity.customer);
        activity.startActivity(intent);
        BaseApplication.instance.finishRechargeFlow();
    }
}
