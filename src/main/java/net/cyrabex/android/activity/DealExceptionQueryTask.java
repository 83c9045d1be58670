/*
 * Background runnable that prepares a Looper for its own thread, then passes a fresh pooled
 * Message to DealExceptionTradeActivity.queryTradeResult. Any exception, including one from
 * Looper.prepare on a thread that already has a looper, is printed and ends the run.
 */
package net.cyrabex.android.activity;

import android.os.Looper;
import android.os.Message;

final class DealExceptionQueryTask implements Runnable {
    final DealExceptionTradeActivity activity;

    DealExceptionQueryTask(DealExceptionTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Looper.prepare();
            Message message = Message.obtain();
            DealExceptionTradeActivity.queryTradeResult(activity, message);
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
