package net.cyrabex.android.activity;

import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.apis.payserver.ToCardRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

/**
 * Sends the request off the UI thread and reports back through message 2 (failure) or 3 (success).
 */
final class ProcessRunnable implements Runnable {
	
	ProcessRunnable(TrsProcessActivity act) {
		activity = act;
	}
	
	final TrsProcessActivity activity;

	@Override
	public final void run() {
		QfLog.logInfo("status : " + BaseApplication.transferTradeFlag);
		// only one run may move the status from 1 to 2
		synchronized (TrsProcessActivity.lock) {
			if (BaseApplication.transferTradeFlag == 1) {
				BaseApplication.transferTradeFlag = 2;
			} else {
				return;
			}
		}

		try {
			// Looper.prepare throws if this thread already has a looper. The catch below would
			// report that as a failure.
			Looper.prepare();
			Message msg = Message.obtain();
			// For other types, responseParams must already be set before this runs.
			if (activity.type == 8) {
				ToCardRequest request = new ToCardRequest(activity);
				activity.responseParams = request.parseToCardResult();
			}

			// "timeout" and "error" must be present Booleans. A missing one throws on unboxing and
			// is reported as a failure.
			boolean timeout = (Boolean) activity.responseParams.get("timeout");
			if (!timeout) {
				boolean error = (Boolean) activity.responseParams.get("error");
				if (error) {
					msg.what = 2;
					activity.handler.sendMessage(msg);
				} else {
					msg.what = 3;
					activity.handler.sendMessage(msg);
				}
			} else {
				// A timeout is reported as a failure after handleTimeout runs.
				TrsProcessActivity.setNeedSearchResult(activity);
				msg.what = 2;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// the failure screen reads responseParams, so a failure before the request gets an empty one
			if (activity.responseParams == null) {
				activity.responseParams = new HashMap<String, Object>();
			}
			Message failMsg = Message.obtain();
			failMsg.what = 2;
			activity.handler.sendMessage(failMsg);
		}
	}

}
