/*
 * Handles client detail results on the activity's thread. A what-1 message whose bundle has
 * json_return and respCode "0000" is shown via showMemberInfo. A failing code posts what 1 to
 * callbackHandler, and any other what posts empty message 2 there.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class ClientDetailHandler extends Handler {

	private final ClientDetailActivity activity;
	
	ClientDetailHandler(ClientDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Messages arriving after the activity is marked destroyed are dropped, so no UI work runs
		// on a closed screen.
		if (activity.destroyed) {
			return;
		}

		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 1:
			if (bundle == null || !bundle.containsKey("json_return")) {
				return;
			}

			String respCode = bundle.getString("respCode");
			String respError = bundle.getString("resperr");
			if (respCode == null || !respCode.equals("0000")) {
				Message errMessage = new Message();
				// The map is attached only when a code exists, so a null respCode sends a message
				// whose obj is null.
				if (respCode != null) {
					HashMap map = new HashMap();
					map.put("respCode", respCode);
					map.put("resperr", respError);
					errMessage.obj = map;
				}
				errMessage.what = 1;
				activity.callbackHandler.sendMessage(errMessage);
				break;
			}

			ClientDetailActivity.showMemberInfo(activity, bundle);
			break;

		default:
			activity.callbackHandler.sendEmptyMessage(2);
			break;
		}
	}
	
}
