/*
 * Click handler that passes the payment choice screen to its static onWechatQrClicked; the clicked
 * view is ignored.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * 微信扫码收款入口。
 */
final class PaymentMethodWechatListener implements View.OnClickListener {
    final ChoosePaymentMethodActivity activity;

    PaymentMethodWechatListener(ChoosePaymentMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ChoosePaymentMethodActivity.onWechatQrClicked(this.activity);
    }
}
