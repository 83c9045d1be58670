/*
 * Dialog button with an empty handler; pressing it only lets the dialog close.
 */
package net.cyrabex.android.function.alipay;

import android.content.DialogInterface;

final class AlipayQrcodeNoopListener implements DialogInterface.OnClickListener {
    final AlipayQrcodeActivity activity;

    AlipayQrcodeNoopListener(AlipayQrcodeActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

}
