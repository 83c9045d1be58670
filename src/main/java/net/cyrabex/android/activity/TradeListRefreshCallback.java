/*
 * Refresh callback for TradeListActivityV2. Success clears pendingTrades and then parses the
 * bundle in the background with mode 2. Failure, network errors and unknown messages post message
 * 2 to uiHandler, and only a failure carries retInfo as obj.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.engine.core.ResultHandler;

final class TradeListRefreshCallback extends ResultHandler {
	final TradeListActivityV2 activity;

	TradeListRefreshCallback(TradeListActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onUnknownMessage() {
		activity.uiHandler.sendEmptyMessage(2);
	}

	@Override
	public final void onSuccess(Bundle bundle) {
		activity.pendingTrades.clear();
		TradeListActivityV2.parseTradesInBackground(activity, bundle, 2);
	}

	@Override
	public final void onFailure(HashMap<String, String> retInfo) {
		Message message = new Message();
		message.obj = retInfo;
		message.what = 2;
		activity.uiHandler.sendMessage(message);
	}

	@Override
	public final void onNetworkError() {
		activity.uiHandler.sendEmptyMessage(2);
	}
}
