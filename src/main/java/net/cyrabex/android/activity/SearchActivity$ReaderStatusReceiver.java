/*
 * Reacts to headset plug broadcasts for the search screen, reading and changing that activity's
 * flags. Plugging in while back is still allowed starts the reader search and disables back.
 * Unplugging mid-flow (no success, back disabled, no dialog open) shows dialog 1.
 */
package net.cyrabex.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

/**
 * <p>
 * Description:监控耳机插拔状态
 * </p>
 */
public class SearchActivity$ReaderStatusReceiver extends BroadcastReceiver {
	
	final SearchActivity activity;

	public SearchActivity$ReaderStatusReceiver(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction()
				.equals(Intent.ACTION_HEADSET_PLUG)) {
			BaseApplication.cardReader.refreshState();
			int headPhoneState = intent
					.getIntExtra("state", 0);
			// State 1 means plugged in. Because disabling back here makes backAllowed false,
			// repeated plug events skip the search restart.
			if (headPhoneState == 1) {
				QfLog.logDebug("Reader Found");
				if (activity.backAllowed) {
					// 告知界面正在寻找刷卡器
					SearchActivity.startReaderSearch(activity);
					SearchActivity.disableBack(activity);
				}
			}
			// 耳机被拔掉
			else {
				QfLog.logDebug("Reader Disconnected");
				if (!activity.tradeSucceeded
						&& !activity.backAllowed
						&& !activity.dialogOpen) {
					activity
							.showDialog(1);
				}
			}
		}

	}
}
