/*
 * Handler bound to the creating thread's looper that passes every message to Handler's default
 * handleMessage, which does nothing.
 */
package net.cyrabex.android.activity;

import android.os.Handler;
import android.os.Message;

final class ReaderHandler extends Handler {
    public final void handleMessage(Message message) {
        super.handleMessage(message);
    }

    final ReaderActivity activity;

    ReaderHandler(ReaderActivity activity) {
        super();
        this.activity = activity;
    }
}
