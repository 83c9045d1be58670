/*
 * Confirm button of the dialog shown when back is pressed during a reversal: it dismisses the
 * dialog, then closes the scan-wait screen.
 */
package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;

final class ConfirmExitListener implements DialogInterface.OnClickListener {
    final WeChatScanQrActivity activity;

    ConfirmExitListener(WeChatScanQrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
