package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog. The screen stays open and the reversal keeps running.
 */
final class CancelDismissListener implements DialogInterface.OnClickListener {
    final WeChatScanQrActivity activity;

    CancelDismissListener(WeChatScanQrActivity wechatscanqractivity) {
        activity = wechatscanqractivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
