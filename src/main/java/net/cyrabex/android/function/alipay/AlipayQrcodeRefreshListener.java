package net.cyrabex.android.function.alipay;

import android.view.View;

/**
 * Refresh click that restarts QR loading in the activity.
 */
final class AlipayQrcodeRefreshListener implements View.OnClickListener {
    final AlipayQrcodeActivity activity;

    AlipayQrcodeRefreshListener(AlipayQrcodeActivity aactivity) {
	activity = aactivity;
    }

    @Override
    public final void onClick(View arg0) {
	activity.startLoading();
    }

}
