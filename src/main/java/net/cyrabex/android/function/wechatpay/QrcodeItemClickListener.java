package net.cyrabex.android.function.wechatpay;

import android.view.View;

/**
 * Binds one fixed text to a view and passes it to showQrcode on click.
 */
final class QrcodeItemClickListener implements View.OnClickListener {
    final WeChatQrcodeActivity activity;
    final String text;

    QrcodeItemClickListener(WeChatQrcodeActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        activity.showQrcode(text);
    }
}
