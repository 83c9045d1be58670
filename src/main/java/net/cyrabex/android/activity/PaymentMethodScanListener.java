/*
 * Click handler that passes the payment choice screen to its static onScanClicked; the clicked
 * view is ignored.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * 扫一扫收款入口。
 */
final class PaymentMethodScanListener implements View.OnClickListener {
    final ChoosePaymentMethodActivity activity;

    PaymentMethodScanListener(ChoosePaymentMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ChoosePaymentMethodActivity.onScanClicked(this.activity);
    }
}
