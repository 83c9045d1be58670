/*
 * Load callback for TradeListActivityV2. Success parses the returned bundle in the background with
 * mode 1, while failure and unknown messages post message 2 to uiHandler, and only a failure
 * attaches retInfo as obj.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.engine.core.ResultHandler;

final class TradeListLoadCallback extends ResultHandler {
	final TradeListActivityV2 activity;

	TradeListLoadCallback(TradeListActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onUnknownMessage() {
		activity.uiHandler.sendEmptyMessage(2);
	}

	@Override
	public final void onSuccess(Bundle bundle) {
		TradeListActivityV2.parseTradesInBackground(activity, bundle, 1);
	}

	@Override
	public final void onFailure(HashMap<String, String> retInfo) {
		Message message = new Message();
		message.obj = retInfo;
		message.what = 2;
		activity.uiHandler.sendMessage(message);
	}
}
