package net.cyrabex.android.function.wechatpay;

import android.view.View;

/**
 * Cancel button. Before the QR code is shown, it sets resultReported and closes the screen;
 * afterwards it cancels the payment instead.
 */
final class BackClickListener implements View.OnClickListener {
    final WeChatQrcodeActivity activity;

    BackClickListener(WeChatQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.qrShown) {
            activity.resultReported = true;
            activity.finish();
        } else {
            activity.closeOrder();
        }
    }
}
