/*
 * Click listener that closes the CreditPayResultActivity it holds by calling finish; nothing else
 * on the result screen is touched.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CreditPayResultCloseListener implements
        android.view.View.OnClickListener {
    final CreditPayResultActivity activity;

    CreditPayResultCloseListener(CreditPayResultActivity
            creditpayresultactivity) {
        this.activity = creditpayresultactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
