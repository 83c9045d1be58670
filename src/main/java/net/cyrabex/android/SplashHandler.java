/*
 * Handles messages for SplashActivity on the main thread. Once the activity has been destroyed,
 * any message finishes it instead.
 */
package net.cyrabex.android;

import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.Toaster;

final class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!activity.destroyed) {
            switch (msg.what) {
                // Sent by SplashUpdateCallback.onFailure. It replaces dialog 1 with dialog 2.
                case 6: {
                    activity.removeDialog(1);
                    activity.showDialog(2);
                }
                break;
                case 20: {
                    Toaster.showShortToast(activity,
                            activity.getString(R.string.mobile_cst_version_1));
                }
                break;
                // Any other code, such as the 0 sent by SplashUpdateCallback.onResult, is ignored.
                default: { }
            }
        } else {
            activity.finish();
        }
    }
}
