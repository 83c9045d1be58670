package net.cyrabex.android.function.alipay;

import android.view.View;

/**
 * Back click: while not cancelable it closes the connection and finishes; otherwise it shows
 * dialog id 4.
 */
final class AlipayQrcodeBackClickListener implements View.OnClickListener {
    final AlipayQrcodeActivity activity;

    AlipayQrcodeBackClickListener(AlipayQrcodeActivity aactivity) {
	activity = aactivity;
    }

    @Override
    public final void onClick(View arg0) {
	if (activity.cancelable != true) {
	    activity.resultPosted = true;
	    activity.finish();
	}
	else {
	    activity.showDialog(4);
	}

    }

}
