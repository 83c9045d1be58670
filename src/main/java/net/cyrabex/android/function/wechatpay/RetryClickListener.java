/*
 * Retry button: asks the QR code screen for a new code through requestQrcode, without checking any
 * state first.
 */
package net.cyrabex.android.function.wechatpay;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final WeChatQrcodeActivity activity;

    RetryClickListener(WeChatQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.requestQrcode();
    }
}
