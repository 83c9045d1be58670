/*
 * Follows headset-jack plug broadcasts to track the card reader. Each ACTION_HEADSET_PLUG intent
 * refreshes BaseApplication.cardReader's state. The receiver then shows AcquiringActivity's reader
 * icon when the state extra is 1, and hides it otherwise, including when the extra is missing. The
 * activity field must be set before a broadcast arrives; other actions are ignored.
 */
package net.cyrabex.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

public class AcquiringActivity$ReaderStatusReceiver extends BroadcastReceiver {

    AcquiringActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            BaseApplication.cardReader.refreshState();

            if (intent.getIntExtra("state", 0) == 1) {
                QfLog.logDebug("Reader Found");
                this.activity.readerStatusIcon.setVisibility(View.VISIBLE);
            } else {
                QfLog.logDebug("Reader Disconnected");
                this.activity.readerStatusIcon.setVisibility(View.GONE);
            }
        }
    }
}
