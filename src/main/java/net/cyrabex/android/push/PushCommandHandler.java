/*
 * Runs the service's delayed retries: message 1 requests the token again and message 2 sends the
 * bind again; other codes are ignored.
 */
package net.cyrabex.android.push;

import android.os.Handler;
import android.os.Message;

final class PushCommandHandler extends Handler {
	final PushService service;

	PushCommandHandler(PushService e) {
		service = e;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // request token again
			service.requestToken();
			break;
		case 2: // request bind again
			service.bindDevice();
			break;
		}
	}
}
