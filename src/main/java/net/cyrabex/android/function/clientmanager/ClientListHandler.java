/*
 * Handles client list responses. A what-1 message with a json_return bundle and respCode "0000"
 * goes to activity.startTask with mode 1. A failing code, or any other what, is reported to
 * activity.handler as what 2.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class ClientListHandler extends Handler {

	private final ClientListActivity activity;
	
	ClientListHandler(ClientListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the activity is marked destroyed are ignored.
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
				Message errorMsg = new Message();
				// obj carries the code and resperr only when respCode is non-null.
				if (respCode != null) {
					HashMap map = new HashMap();
					map.put("respCode", respCode);
					map.put("resperr", respError);
					errorMsg.obj = map;
				}
				errorMsg.what = 2;
				activity.handler.sendMessage(errorMsg);
				break;
			}

			activity.startTask(bundle, 1);
			break;

		default:
			activity.handler.sendEmptyMessage(2);
			break;
		}
	}
	
}
