/*
 * Click listener that closes its CreditPayConfirmActivity by calling finish, with no checks and no
 * state changes of its own.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CreditPayConfirmCloseListener implements
        android.view.View.OnClickListener {
    final CreditPayConfirmActivity activity;

    CreditPayConfirmCloseListener(CreditPayConfirmActivity
            creditpayconfirmactivity) {
        this.activity = creditpayconfirmactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
