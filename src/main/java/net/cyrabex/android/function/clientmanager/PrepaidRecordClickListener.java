/*
 * Logs the CLICK_MEMBER_PREPAID_RECORD analytics event, then opens ClientRechargeRecordActivity
 * for the detail screen's customer.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

/**
 * 充值流水
 * 
 */
final class PrepaidRecordClickListener implements View.OnClickListener {
    final ClientDetailActivity activity;

    PrepaidRecordClickListener(ClientDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.onEvent(activity, "CLICK_MEMBER_PREPAID_RECORD");
        Intent intent = new Intent(activity, ClientRechargeRecordActivity.class);
        // Only the customer is passed, with no tradeType, unlike the consumption and swipe
        // listeners.
        intent.putExtra("data", activity.customer);
        activity.startActivity(intent);
    }
}
