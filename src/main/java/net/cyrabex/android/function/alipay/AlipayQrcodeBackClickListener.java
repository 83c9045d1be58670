/*
 * Handles the back button: while cancelable is false it marks the result posted and closes;
 * otherwise it asks through dialog 4.
 */
package net.cyrabex.android.function.alipay;

import android.view.View;

final class AlipayQrcodeBackClickListener implements View.OnClickListener {
    final AlipayQrcodeActivity activity;

    AlipayQrcodeBackClickListener(AlipayQrcodeActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	if (activity.cancelable != true) {
	    activity.resultPosted = true;
	    activity.finish();
	}
	else {
	    activity.showDialog(4);
	}

    }

}
