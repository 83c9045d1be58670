/*
 * Empty dialog click handler: pressing its button changes no state and just lets the AlertDialog
 * close itself as usual.
 */
package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
    final WeChatQrcodeActivity activity;

    EmptyDialogListener(WeChatQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
