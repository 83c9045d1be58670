package net.cyrabex.android.activity;

import android.content.DialogInterface;

import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;

final class ReaderDialogConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		// access$3000 runs first and access$3400 runs last, with the logging in between.
		ReaderActivity.access$3000(activity);
		// A swipe cancel is always written to the log but counted as an event only in Bluetooth
		// mode. An IC cancel is counted only in Bluetooth mode.
		if (activity.waitingForSwipe) {
			if (activity.isBluetoothMode())
				AnalyticsHelper.onEvent(activity, "NOTIC_TITLEBAR_CANCEL");
			LogManager.getInstance().writeLog(
					activity.formatLog("SWIPE_USER_CANCEL_TITLEBAR"));
		} else if (activity.isBluetoothMode() && activity.icTradeStarted)
			AnalyticsHelper.onEvent(activity, "IC_TITLEBAR_CANCEL");
		ReaderActivity.access$3400(activity);
	}

	ReaderDialogConfirmListener(ReaderActivity readeractivity) {
		super();
		this.activity = readeractivity;
	}

	final ReaderActivity activity;
}
