package net.cyrabex.android.function.alipay;

import android.content.DialogInterface;

/**
 * Dialog button that finishes the QR activity, whichever button fired.
 */
final class AlipayQrcodeDismissListener implements
		DialogInterface.OnClickListener {
	final AlipayQrcodeActivity activity;

	AlipayQrcodeDismissListener(AlipayQrcodeActivity aactivity) {
		activity = aactivity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		activity.finish();
	}

}
