/*
 * Background loop that waits for the host's resultCode to leave -1, then posts that code to the
 * host's uiHandler as the message what.
 */
package net.cyrabex.android.function.preauthorization;

import android.os.Message;

final class ResultPollTask implements Runnable {
    private final UnknowPreAuthorizationCompleteActivity hostActivity;

    ResultPollTask(UnknowPreAuthorizationCompleteActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final void run() {
        // Wait until the trade query handler has set a result code
        while (hostActivity.resultCode == -1) {
            try {
                // Polls every 200 ms; an interrupt is printed and the loop keeps waiting.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Message msg = Message.obtain();
        msg.what = hostActivity.resultCode;
        hostActivity.uiHandler.sendMessage(msg);
    }
}
