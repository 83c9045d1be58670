/*
 * Click handler that passes the payment choice screen to its static onSwipeClicked; the clicked
 * view is ignored.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * 刷卡收款入口。
 */
final class PaymentMethodSwipeListener implements View.OnClickListener {
    final ChoosePaymentMethodActivity activity;

    PaymentMethodSwipeListener(ChoosePaymentMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ChoosePaymentMethodActivity.onSwipeClicked(this.activity);
    }
}
