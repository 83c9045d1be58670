/*
 * Turns query callbacks into handler messages, storing each callback's params on the activity
 * first so the handler can read them. onResult maps userCode to message 1 or 5, while onError and
 * onComplete both send 6.
 */
package net.cyrabex.android.activity;

import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.util.LogCallback;

final class RepealQueryCallback implements LogCallback {

	private final RepealActivity activity;

	RepealQueryCallback(RepealActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(HashMap<String, Object> params) {
		Message message = activity.handler.obtainMessage();
		activity.params = params;
		message.what = 6;
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onResult(HashMap<String, Object> params) {
		Message message = activity.handler.obtainMessage();
		activity.params = params;
		// userCode must be a decimal string: "3" sends 1, "7" sends 5, and a non-numeric value
		// throws before any message is sent.
		switch (Integer.parseInt((String) activity.params.get("userCode"))) {
		case 2:
		case 3:
		case 4:
			message.what = 1;
			break;
		default:
			message.what = 5;
			break;
		}

		activity.handler.sendMessage(message);
	}

	@Override
	public final void onComplete(HashMap<String, Object> params) {
		Message message = activity.handler.obtainMessage();
		activity.params = params;

		message.what = 6;
		activity.handler.sendMessage(message);
	}
}
