/*
 * Back-button listener that calls finish on its CreditPayShowCardActivity; it behaves exactly like
 * CreditPayShowCardCloseListener.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CreditPayShowCardBackListener implements
        android.view.View.OnClickListener {
    final CreditPayShowCardActivity activity;

    CreditPayShowCardBackListener(CreditPayShowCardActivity
            _creditpayshowcardactivity) {
        this.activity = _creditpayshowcardactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
