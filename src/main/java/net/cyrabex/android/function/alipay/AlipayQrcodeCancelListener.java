/*
 * Cancelling the dialog, for example with the back key, also closes the QR activity.
 */
package net.cyrabex.android.function.alipay;

import android.content.DialogInterface;

final class AlipayQrcodeCancelListener implements DialogInterface.OnCancelListener {
    final AlipayQrcodeActivity activity;

    AlipayQrcodeCancelListener(AlipayQrcodeActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
	activity.finish();
    }

}
