/*
 * Query button: the querying flag lets only one ResultWaiter run; it shows the progress dialog
 * with the literal id 3 and waits off the main thread.
 */
package net.cyrabex.android.function.alipay;

import android.view.View;

final class QueryClickListener implements View.OnClickListener {
	final AlipayRepealCollectionResultActivity activity;

	QueryClickListener(AlipayRepealCollectionResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.querying) {
			return;
		}
		activity.querying = true;
		activity.showDialog(3);
		new Thread(new ResultWaiter(
				activity)).start();
	}
}
