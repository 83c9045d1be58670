/*
 * Listens for headset-plug broadcasts for one ReaderActivity. Each one refreshes the shared card
 * reader state. A plug-in starts reading and locks the back key, but only while back is still
 * enabled. An unplug shows dialog 2 if no card was read, reading has started and the screen was
 * not cancelled.
 */
package net.cyrabex.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.cyrabex.android.base.BaseApplication;

public class ReaderActivity$ReaderStatusReceiver extends BroadcastReceiver {
    final ReaderActivity activity;

    public ReaderActivity$ReaderStatusReceiver(ReaderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("android.intent.action.HEADSET_PLUG")) {
            BaseApplication.cardReader.refreshState();

            // The state extra defaults to 0, so a broadcast without it counts as an unplug.
            if (intent.getIntExtra("state", 0) == 1) {
                if (activity.backEnabled) {
                    activity.startReading();
                    ReaderActivity.disableBack(activity);
                }
            } else {
                if (!activity.cardRead && !activity.backEnabled
                        && !activity.cancelled)
                    activity.showDialog(2);
            }
        }
    }
}
