/*
 * Click listener for the retry button on CreditPayResultActivity; it keeps only the activity
 * reference and has no double-click filter, so each tap reaches the retry path.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CreditPayResultRetryListener implements
        android.view.View.OnClickListener {
    final CreditPayResultActivity activity;

    CreditPayResultRetryListener(CreditPayResultActivity
            creditpayresultactivity) {
        this.activity = creditpayresultactivity;
    }

    @Override
    public void onClick(View view) {
        // Retry goes through CreditPayResultActivity.requeryResult.
        CreditPayResultActivity.requeryResult(activity);
    }
}
