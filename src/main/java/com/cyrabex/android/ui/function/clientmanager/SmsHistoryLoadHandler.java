/*
 * Handles the reply to the initial history load. A respCode of 0000 hands the bundle to
 * runInBackground with mode 1, and any other reply posts what 2 to the activity's handler. Nothing
 * runs once the activity is destroyed.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class SmsHistoryLoadHandler extends Handler {

	final SmsHistoryActivity activity;

	SmsHistoryLoadHandler(final SmsHistoryActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void handleMessage(Message msg) {

		if (activity.destroyed)
			return;

		Bundle b = msg.getData();

		switch (msg.what) {

			case 1:

				if (b != null && b.containsKey("json_return")) {

					String code = b.getString("respCode");
					String err = b.getString("resperr");
					if (code != null && code.equals("0000")) {
						
						activity.runInBackground(b, 1);
						
					} else {
						
						Message message = new Message();
						// The respCode and resperr pair travels in obj only when a code exists, so
						// a reply without a code posts 2 with a null obj.
						if (code != null) {
							HashMap<String, Object> resultMap = new HashMap<String, Object>();
							resultMap.put("respCode", code);
							resultMap.put("resperr", err);
							message.obj = resultMap;
						}
						message.what = 2;
						activity.handler.sendMessage(message);
					}
						
				}

				break;

			default:

				// Any what other than 1 also posts 2, without a result map.
				activity.handler
						.sendEmptyMessage(2);
				break;

		}

	}

}
