/*
 * Encodes the signature drawn on PaintActivity as Base64 on a worker thread, stores it as
 * articleInfo's summary, then posts message 1 to the activity's handler.
 */
package net.cyrabex.android.activity;

import android.os.Looper;
import android.os.Message;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Base64Encoder;

final class SettleInfoLoaderRunnable implements Runnable {
    final PaintActivity activity;

    SettleInfoLoaderRunnable(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Looper.prepare();
        String sign = Base64Encoder.encode(activity.signView.getSignatureData());
        BaseApplication.articleInfo.setSummary(sign);
        Message msg = new Message();
        msg.what = 1;
        // The message is posted only after the summary is set, so the handler always finds the
        // encoded signature in place.
        activity.handler.sendMessage(msg);
    }
}
