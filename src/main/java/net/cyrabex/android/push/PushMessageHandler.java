/*
 * Receives the log-upload reply; only when what is 1 and the bundle has json_return does it call
 * LogManager.uploadLogs, and every other message is ignored.
 */
package net.cyrabex.android.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.LogManager;

final class PushMessageHandler extends Handler {
	final PushService service;

	PushMessageHandler(PushService e) {
		super();
		service = e;

	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {

		case 1:
			if (bundle != null && bundle.containsKey("json_return")) {
				LogManager.getInstance().uploadLogs();
			}

			break;
		}
	}
}
