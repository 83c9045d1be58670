/*
 * Click handler for the prepaid-card confirm button. After a network check it starts
 * ClientRechargeCardTradeProcessActivity once, passing the customer, amount, method and memo as
 * extras, and it sets the shared AppConfig.offlineTimeout to 1 for that screen's start step.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Utils;

final class ClientRechargeCardConfirmClickListener implements View.OnClickListener
{
    final ClientRechargeCardConfirmActivity activity;
    /**
     * amount and memo are the texts captured when the listener was built, and they are passed on
     * unchanged.
     */
    final String amount;
    final String memo;

    ClientRechargeCardConfirmClickListener(ClientRechargeCardConfirmActivity activity, String amountText, String memoText)
    {
        this.activity = activity;
        amount = amountText;
        memo = memoText;
    }

    @Override
    public final void onClick(View view)
    {
        if(!Utils.isNetworkAvailable(activity))
        {
            // With no network, dialog 1 is shown and submitted stays false, so a later click can
            // try again.
            activity.showDialog(1);
            return;
        }
        // Guards against starting the trade twice from repeated clicks; onResume clears it when the
        // screen shows again
        if(!activity.submitted)
        {
            activity.submitted = true;
            AnalyticsHelper.onEvent(activity, "CLICK_MEMBER_PREPAID_CONSUMPTION_CONFIRM");
            // ClientRechargeCardTradeProcessStartRunnable only goes on when it finds this value at
            // 1.
            AppConfig.offlineTimeout = 1;
            Intent intent = new Intent(activity, ClientRechargeCardTradeProcessActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", activity.customer);
            bundle.putString("amount", amount);
            bundle.putString("method", "3");
            bundle.putString("memo", memo);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
