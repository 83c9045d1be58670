/*
 * Runs off the main thread to parse cached history rows. It reads the list cached under the
 * bundle's json_cache_key, passes each row to activity.parseSms, clears the cached list, and then
 * posts a completion message whose what depends on mode. The first row that fails to parse posts 2
 * instead and stops the run.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.util.ListCache;

final class SmsHistoryCacheRunnable implements Runnable {

	final SmsHistoryActivity activity;
	final Bundle bundle;
	final int mode;

	SmsHistoryCacheRunnable(final SmsHistoryActivity activity, final int mode, final Bundle bundle) {

		this.activity = activity;
		this.mode = mode;
		this.bundle = bundle;

	}

	@Override
	public final void run() {
		
		Message message = new Message();
		
		// Mode 1 maps to what 1, mode 2 to what 3 and mode 3 to what 4; any other mode leaves what
		// at 0.
		if (mode == 1) {
			message.what = 1;
		} else if (mode == 2) {
			message.what = 3;
		} else if (mode == 3) {
			message.what = 4;
		}
		
		try {

			Looper.prepare();
			String cacheKey = bundle.getString("json_cache_key");
			ArrayList<HashMap<String, Object>> mapList = ListCache.getInstance().get(cacheKey);
			if (mapList != null && mapList.size() > 0) {
				for (int i = 0; i < mapList.size(); i++) {
					if (!activity.parseSms(mapList.get(i))) {
						activity.handler.sendEmptyMessage(2);
						// The cached list is emptied even on failure, so a later run under the
						// same key finds nothing to parse.
						mapList.clear();
						return;
					}
				}
				mapList.clear();
			}

		} catch (Exception ex) {}

		// Exceptions inside the try are swallowed, so the mode's message is still posted after any
		// failure other than parseSms returning false.
		activity.handler.sendMessage(message);

	}

}
