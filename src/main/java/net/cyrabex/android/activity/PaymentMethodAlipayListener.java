/*
 * Click handler that passes the payment choice screen to its static onAlipayQrClicked; the clicked
 * view is ignored.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * 支付宝扫码收款入口。
 */
final class PaymentMethodAlipayListener implements View.OnClickListener {
    final ChoosePaymentMethodActivity activity;

    PaymentMethodAlipayListener(ChoosePaymentMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ChoosePaymentMethodActivity.onAlipayQrClicked(this.activity);
    }
}
