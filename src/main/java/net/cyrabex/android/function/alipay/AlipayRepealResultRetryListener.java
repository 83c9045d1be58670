package net.cyrabex.android.function.alipay;

import android.view.View;

/**
 * Retry click handler that only asks the result activity to show its success dialog.
 */
final class AlipayRepealResultRetryListener implements View.OnClickListener {

    final AlipayRepealResultActivity activity;

    AlipayRepealResultRetryListener(AlipayRepealResultActivity aactivity) {
	activity = aactivity;
    }

    @Override
    public final void onClick(View arg0) {
	activity.showSuccessDialog();
    }
}
