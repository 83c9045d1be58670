/*
 * Dialog button handler that closes the QR code screen when clicked, whichever button of the
 * dialog it was attached to.
 */
package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    final WeChatQrcodeActivity activity;

    FinishClickListener(WeChatQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
