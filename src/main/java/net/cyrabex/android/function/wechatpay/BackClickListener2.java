/*
 * Click listener that passes a view click to the scan activity's back-press handling, so the
 * button behaves like the system back key.
 */
package net.cyrabex.android.function.wechatpay;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
	final WeChatScanQrActivity activity;

	BackClickListener2(WeChatScanQrActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
}
