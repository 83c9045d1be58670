/*
 * Handles the reply to a full reload of the history. On respCode 0000 it resets pageIndex, empties
 * smsList and pendingList (creating either one if null), and parses in the background with mode 1,
 * the same mode the initial load uses. An error reply carries respCode and resperr in obj when a
 * code exists and posts 2, and any other what posts 2 with no map. Messages that arrive after the
 * activity is destroyed are ignored.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class SmsHistoryRefreshHandler extends Handler {

	final SmsHistoryActivity activity;

	SmsHistoryRefreshHandler(final SmsHistoryActivity activity) {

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
						
						// Paging restarts from the first page before the lists are reset and
						// before the background parse starts.
						activity.pageIndex = 0;
						// Lists that already exist are cleared in place rather than replaced, so
						// any other holder of the same list object sees them emptied as well.
						if (activity.smsList != null
								&& activity.smsList.size() >= 0) {
							activity.smsList.clear();
						} else {
							activity.smsList = new ArrayList<>();
						}
						if (activity.pendingList != null
								&& activity.pendingList.size() >= 0) {
							activity.pendingList.clear();
						} else {
							activity.pendingList = new ArrayList<>();
						}
						activity.runInBackground(b, 1);
						
					} else {
						
						Message message = new Message();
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

			// A failed request, signalled by any what other than 1, posts a bare 2 with no
			// respCode or resperr.
			default:

				activity.handler
						.sendEmptyMessage(2);
				break;

		}

	}

}
