/*
 * Blocks a worker thread, checking every 200 ms, until CreditPayResultQueryRunnable moves
 * lastState away from -1, then sends that value as the message what to activity.handler.
 */
package net.cyrabex.android.activity;

import android.os.Message;

final class CreditPayResultWaitRunnable implements
            Runnable {
    final CreditPayResultActivity activity;

    CreditPayResultWaitRunnable(CreditPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message;
        // Polls until the query thread has stored a state
        while (activity.lastState == -1){
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        message = Message.obtain();
        // States 2, 3 and 4 stored by the query pass through unchanged as message codes.
        message.what = activity.lastState;
        activity.handler.sendMessage(message);
    }
}
