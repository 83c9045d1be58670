/*
 * Click listener that closes CreditPayHistoryActivity through finish, with nothing saved or
 * cleared before the screen goes away.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CreditPayHistoryCloseListener implements
        android.view.View.OnClickListener {
    final CreditPayHistoryActivity activity;

    CreditPayHistoryCloseListener(CreditPayHistoryActivity
            creditpayhistoryactivity) {
        this.activity = creditpayhistoryactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
