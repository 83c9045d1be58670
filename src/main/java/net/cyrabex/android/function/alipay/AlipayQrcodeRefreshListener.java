/*
 * Refresh click that restarts QR loading through the activity's startLoading.
 */
package net.cyrabex.android.function.alipay;

import android.view.View;

final class AlipayQrcodeRefreshListener implements View.OnClickListener {
    final AlipayQrcodeActivity activity;

    AlipayQrcodeRefreshListener(AlipayQrcodeActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	activity.startLoading();
    }

}
