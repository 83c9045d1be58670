/*
 * Close-button listener that calls finish on its CreditPayShowCardActivity, the same action
 * CreditPayShowCardBackListener takes.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CreditPayShowCardCloseListener implements
        android.view.View.OnClickListener {
    final CreditPayShowCardActivity activity;

    CreditPayShowCardCloseListener(CreditPayShowCardActivity
            _creditpayshowcardactivity) {
        this.activity = _creditpayshowcardactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
