/*
 * Starts a single result poll when the pending screen's button is tapped. The querying flag blocks
 * repeat taps, and a non-cancelable progress dialog stays up until handleMessage dismisses it.
 */
package net.cyrabex.android.function.recharge;

import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.util.Utils;

final class RetryQueryListener implements View.OnClickListener {

	final RechargeResultActivity activity;

	RetryQueryListener(RechargeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(!activity.querying){
			activity.querying = true;
			Utils.showProgressNotCancelable(activity, activity.getString(R.string.searching_result));
			new Thread(new ResultPollRunnable(activity)).start();    			
		}
	}
}
