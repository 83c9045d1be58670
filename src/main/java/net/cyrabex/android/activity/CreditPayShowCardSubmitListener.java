/*
 * Submit-button listener that hands the click to the static CreditPayShowCardActivity.submit,
 * passing in the activity it was constructed with because submit takes it as an argument.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.util.Utils;

final class CreditPayShowCardSubmitListener implements
        android.view.View.OnClickListener {
    final CreditPayShowCardActivity activity;

    CreditPayShowCardSubmitListener(CreditPayShowCardActivity
            creditpayshowcardactivity) {
        this.activity = creditpayshowcardactivity;
    }

    @Override
    public void onClick(View view) {
        // Repeated taps are dropped so submit runs once per click burst.
        if (!Utils.isDoubleClick())
            CreditPayShowCardActivity.submit(activity);
    }
}
