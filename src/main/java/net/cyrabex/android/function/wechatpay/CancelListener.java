/*
 * Closes the QR code screen whenever the attached dialog is cancelled, for example by the back key
 * or a touch outside it.
 */
package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final WeChatQrcodeActivity activity;

    CancelListener(WeChatQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
