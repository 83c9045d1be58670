/*
 * Click listener on the credit-pay history screen that opens CreditBankListActivity with no extras
 * and does not call finish, so the history activity stays underneath.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

final class CreditPayHistoryBankListListener implements
        android.view.View.OnClickListener {
    final CreditPayHistoryActivity activity;

    CreditPayHistoryBankListListener(CreditPayHistoryActivity
            creditpayhistoryactivity) {
        this.activity = creditpayhistoryactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, CreditBankListActivity.class);
        activity.startActivity(intent);
    }
}
