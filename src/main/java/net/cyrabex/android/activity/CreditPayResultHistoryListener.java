/*
 * Click listener on the result screen that calls BaseApplication.instance.finishNonMain and then
 * opens CreditPayHistoryActivity, using the result activity as the launch context for the new
 * screen.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class CreditPayResultHistoryListener implements
        android.view.View.OnClickListener {
    final CreditPayResultActivity activity;

    CreditPayResultHistoryListener(CreditPayResultActivity
            creditpayresultactivity) {
        this.activity = creditpayresultactivity;
    }

    @Override
    public void onClick(View view) {
        BaseApplication.instance.finishNonMain();
        Intent intent = new Intent(activity, CreditPayHistoryActivity.class);
        activity.startActivity(intent);
    }
}
