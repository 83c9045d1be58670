/*
 * Reacts to headset plug broadcasts for UpdateKeysActivity, and every event refreshes the shared
 * card reader state. A plug-in starts the reader check only while the activity is still ready. An
 * unplug shows dialog 1 only if the activity is not ready, not busy and not already showing a
 * dialog.
 */
package net.cyrabex.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

public class UpdateKeysActivity$ReaderStatusReceiver extends BroadcastReceiver {
    final UpdateKeysActivity activity;

    public UpdateKeysActivity$ReaderStatusReceiver(UpdateKeysActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // UpdateKeysActivity registers this receiver only for ACTION_HEADSET_PLUG, but the action
        // is still checked before anything else.
        if (action.equals(AudioManager.ACTION_HEADSET_PLUG)) {
            BaseApplication.cardReader.refreshState();
            if (intent.getIntExtra("state", 0) == 1) {
                QfLog.logDebug("Reader Found");
                // Clearing ready right after starting the check stops a repeated plug event from
                // starting a second check.
                if (this.activity.ready) {
                    UpdateKeysActivity.showReaderLoading(this.activity);
                    UpdateKeysActivity.clearReady(this.activity);
                }
            } else {
                QfLog.logDebug("Reader Disconnected");
                if (!this.activity.busy && !this.activity.ready && !this.activity.dialogOpen) {
                    this.activity.showDialog(1);
                }
            }
        }
    }
}
