/*
 * Keeps a reference to the QR-code activity and answers every dialog button click with no action.
 */
package net.cyrabex.android.function.alipay;

import android.content.DialogInterface;

final class AlipayQrcodeDialogListener implements DialogInterface.OnClickListener {
    final AlipayQrcodeActivity activity;

    AlipayQrcodeDialogListener(AlipayQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
};
