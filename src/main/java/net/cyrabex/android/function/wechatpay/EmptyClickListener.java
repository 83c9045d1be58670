/*
 * Dialog button handler that does nothing, so a click only closes the dialog through AlertDialog's
 * default button behavior.
 */
package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    final WeChatQrcodeActivity activity;

    EmptyClickListener(WeChatQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
