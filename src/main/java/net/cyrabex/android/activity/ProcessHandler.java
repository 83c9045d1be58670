/*
 * Drives the transfer progress screen on the handler's thread. Message 1 counts the status text
 * down once a second, message 2 shows the failure result and message 3 shows the success result.
 */
package net.cyrabex.android.activity;

import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.R;

final class ProcessHandler extends Handler {

	ProcessHandler(TrsProcessActivity act) {
		activity = act;
	}
	
	final TrsProcessActivity activity;
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// count down once per second
			if (activity.processMode > 0) {
				activity.statusView.setText(activity.getString(R.string.trs_process_count_search, activity.processMode));
				activity.processMode--;

				// The message posts itself again only while processMode is above zero. A start
				// value of 3 therefore shows 3, 2 and 1, and the fourth message stops the
				// countdown.
				activity.handler.sendEmptyMessageDelayed(1, 1000);
			}
			break;

		case 2:
			TrsProcessActivity.showResult(activity, false);

			break;

		case 3:
			TrsProcessActivity.showResult(activity, true);

			break;
		}
	}

}
