/*
 * Dialog button that simply closes the QR activity, whichever button it is attached to.
 */
package net.cyrabex.android.function.alipay;

import android.content.DialogInterface;

final class AlipayQrcodeDismissListener implements
		DialogInterface.OnClickListener {
	final AlipayQrcodeActivity activity;

	AlipayQrcodeDismissListener(AlipayQrcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
