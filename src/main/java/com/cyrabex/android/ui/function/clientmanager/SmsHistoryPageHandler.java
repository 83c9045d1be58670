/*
 * Handles the reply for a further page of history. On respCode 0000 it empties pendingList,
 * creating it if null, and hands the bundle to runInBackground with mode 2. An error reply or any
 * other what posts 2 to the activity's handler, and messages that arrive after destruction are
 * ignored.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class SmsHistoryPageHandler extends Handler {

	final SmsHistoryActivity activity;

	SmsHistoryPageHandler(final SmsHistoryActivity activity) {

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
						
						// pendingList is emptied before runInBackground starts, so it begins this
						// page with no entries, while smsList is left untouched.
						if (activity.pendingList != null
								&& activity.pendingList.size() >= 0) {
							activity.pendingList.clear();
						} else {
							activity.pendingList = new ArrayList<>();
						}
						activity.runInBackground(b, 2);
						
					} else {
						
						Message message = new Message();
						// obj carries respCode and resperr only when a code was returned;
						// otherwise 2 is posted with a null obj.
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

				activity.handler
						.sendEmptyMessage(2);
				break;

		}

	}

}
