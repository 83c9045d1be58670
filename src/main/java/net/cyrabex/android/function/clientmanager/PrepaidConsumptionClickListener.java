/*
 * Logs the CLICK_MEMBER_PREPAID_CONSUMPTION analytics event, then opens ClientInputAmountActivity
 * with the detail screen's customer under "data".
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

/**
 * 预付消费
 * 
 */
final class PrepaidConsumptionClickListener implements View.OnClickListener {
    final ClientDetailActivity activity;

    PrepaidConsumptionClickListener(ClientDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.onEvent(activity, "CLICK_MEMBER_PREPAID_CONSUMPTION");
        Intent intent = new Intent(activity, ClientInputAmountActivity.class);
        // tradeType 3 marks this flow apart from the member swipe flow, which opens the same
        // screen with 1.
        intent.putExtra("tradeType", 3);
        intent.putExtra("data", activity.customer);
        activity.startActivity(intent);
    }
}
