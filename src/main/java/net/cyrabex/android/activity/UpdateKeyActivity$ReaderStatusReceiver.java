/*
 * Watches headset plug broadcasts to track the card reader for UpdateKeyActivity. On a plug it
 * refreshes BaseApplication.cardReader and, if reading has not started, switches the screen to
 * loading and starts UpdateKeyReaderRunnable on a new thread. On an unplug during a read it shows
 * the activity's disconnected dialog 1. It reads and writes the activity's package-private flags
 * directly.
 */
package net.cyrabex.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

public class UpdateKeyActivity$ReaderStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
            BaseApplication.cardReader.refreshState();
            // A state extra of 1 means plugged in; a missing extra defaults to 0 and counts as
            // unplugged.
            if (intent.getIntExtra("state", 0) == 1) {
                QfLog.logDebug("Reader Found");
                if (activity.allowBack) {
                    activity.readerLayout.setVisibility(View.GONE);
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    activity.resultLayout.setVisibility(View.GONE);
                    Animation mfAnim = AnimationUtils.loadAnimation(activity, R.anim.dot_loading);
                    activity.animationImage.setAnimation(mfAnim);
                    activity.statusText.setText(R.string.activate);
                    Thread terminalInfo = new Thread(new UpdateKeyReaderRunnable(activity));
                    terminalInfo.start();
                    // Clearing allowBack marks the read as started, so a second plug event starts
                    // no second thread and the back key is blocked.
                    activity.allowBack = false;
                }
            } else {
                QfLog.logDebug("Reader Disconnected");
                // The dialog appears only once reading has started, the user has not cancelled,
                // and no dialog has yet been shown.
                if (!activity.cancelled && !activity.allowBack && !activity.dialogShown)
                    activity.showDialog(1);
            }
        }
    }

    final UpdateKeyActivity activity;

    public UpdateKeyActivity$ReaderStatusReceiver(UpdateKeyActivity activity) {
        this.activity = activity;
    }
}
