package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;

/**
 * Cancelling the dialog, by back key or outside touch, closes the whole activity.
 */
final class CancelListener implements DialogInterface.OnCancelListener {
    final WeChatQrcodeActivity activity;

    CancelListener(WeChatQrcodeActivity wechatqrcodeactivity) {
        activity = wechatqrcodeactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        activity.finish();
    }
}
