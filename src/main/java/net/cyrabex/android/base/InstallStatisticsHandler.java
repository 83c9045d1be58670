/*
 * Handles the reply to the install statistics report. A message with what 1 whose data has
 * json_return equal to 1 stores installStatistics as true in prefs; every other message is
 * ignored.
 */
package net.cyrabex.android.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class InstallStatisticsHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			Bundle data = msg.getData();

			switch (msg.what) {
			case 1:
				if (data != null && data.containsKey("json_return")) {
					int result = data.getInt("json_return");
					if (result == 1) {
						BaseApplication.prefs.edit()
								.putBoolean("installStatistics", true).commit();
					}
				}
				break;
			default:
				break;
			}
		}
	}
