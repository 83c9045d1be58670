/*
 * Dialog confirm handler for ReaderActivity that records which kind of cancel happened before the
 * retry task starts. A cancel while waitingForSwipe always writes a SWIPE_USER_CANCEL_TITLEBAR log
 * line, plus an analytics event in Bluetooth mode. Otherwise an IC_TITLEBAR_CANCEL event is sent
 * only in Bluetooth mode once icTradeStarted is set.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;

final class ReaderDialogConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		// markFinishing runs first and startRetryTask runs last, with the logging in between.
		ReaderActivity.markFinishing(activity);
		if (activity.waitingForSwipe) {
			if (activity.isBluetoothMode())
				AnalyticsHelper.onEvent(activity, "NOTIC_TITLEBAR_CANCEL");
			LogManager.getInstance().writeLog(
					activity.buildLogMessage("SWIPE_USER_CANCEL_TITLEBAR"));
		} else if (activity.isBluetoothMode() && activity.icTradeStarted)
			AnalyticsHelper.onEvent(activity, "IC_TITLEBAR_CANCEL");
		ReaderActivity.startRetryTask(activity);
	}

	ReaderDialogConfirmListener(ReaderActivity activity) {
		super();
		this.activity = activity;
	}

	final ReaderActivity activity;
}
