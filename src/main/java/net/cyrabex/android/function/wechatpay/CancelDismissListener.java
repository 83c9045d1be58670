/*
 * Dialog button handler for the scan-wait screen that only dismisses its dialog; the stored
 * activity is never read here.
 */
package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnClickListener {
    final WeChatScanQrActivity activity;

    CancelDismissListener(WeChatScanQrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
