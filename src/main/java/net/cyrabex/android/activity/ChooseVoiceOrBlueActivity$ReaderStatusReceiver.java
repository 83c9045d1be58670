/*
 * Keeps ChooseVoiceOrBlueActivity's headsetPlugged flag in step with HEADSET_PLUG broadcasts about
 * the headset jack.
 */
package net.cyrabex.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.cyrabex.android.util.QfLog;

public class ChooseVoiceOrBlueActivity$ReaderStatusReceiver
extends BroadcastReceiver {
    final ChooseVoiceOrBlueActivity activity;

    public ChooseVoiceOrBlueActivity$ReaderStatusReceiver(ChooseVoiceOrBlueActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.HEADSET_PLUG") && intent.hasExtra("state")) {
            // State 0 means unplugged and 1 plugged; any other value, or an intent without a state
            // extra, leaves the flag unchanged.
            if (intent.getIntExtra("state", 0) == 0) {
                QfLog.logInfo("监听到音频线拔出了");
                activity.headsetPlugged = false;

            } else if (intent.getIntExtra("state", 0) == 1) {
                QfLog.logInfo("监听到音频线插入了");
                activity.headsetPlugged = true;
            }
        }
    }
}
