package net.cyrabex.android.function.alipay;

import android.view.View;

/**
 * Retry click handler that only asks the result activity to show its success dialog.
 */
final class AlipayRepealResultRetryListener implements View.OnClickListener {

    final AlipayRepealResultActivity activity;

    AlipayRepealResultRetryListener(AlipayRepealResultActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	// Same as the collection result's query button: one query at a time, with the waiting
	// dialog shown while it runs.
	if (activity.querying) {
	    return;
	}
	activity.querying = true;
	activity.showDialog(3);
	new Thread(new AlipayRepealResultWaitTask(activity)).start();
    }
}
