package net.cyrabex.android.function.alipay;

import android.view.View;

/**
 * Retry click that asks the activity to load the QR image again, using the original
 * listener's URL.
 */
final class AlipayQrcodeImageRetryListener implements View.OnClickListener {
    final AlipayQrcodeImageLoadListener listener;

    AlipayQrcodeImageRetryListener(AlipayQrcodeImageLoadListener listener) {
	this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
	listener.activity.showQrCode(listener.imageUrl);
    }

}
