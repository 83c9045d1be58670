/*
 * Logs the CLICK_MEMBER_SWIPE analytics event, then opens ClientInputAmountActivity with the
 * detail screen's customer under "data".
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

/**
 * 会员消费
 * 
 */
final class SwipeCardClickListener implements View.OnClickListener {
    final ClientDetailActivity activity;

    SwipeCardClickListener(ClientDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.onEvent(activity, "CLICK_MEMBER_SWIPE");
        Intent intent = new Intent(activity, ClientInputAmountActivity.class);
        // tradeType 1 marks this flow apart from prepaid consumption, which opens the same screen
        // with 3.
        intent.putExtra("tradeType", 1);
        intent.putExtra("data", activity.customer);
        activity.startActivity(intent);
    }
}
