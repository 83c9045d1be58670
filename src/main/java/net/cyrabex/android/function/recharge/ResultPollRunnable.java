/*
 * Waits on a worker thread until the result activity's resultCode is no longer -1, checking every
 * 200 ms. It then posts that code as the message type to callbackHandler, whose handleMessage acts
 * on it.
 */
package net.cyrabex.android.function.recharge;

import android.os.Message;

final class ResultPollRunnable implements Runnable {

    final RechargeResultActivity activity;

    ResultPollRunnable(RechargeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        while (true) {
            if (activity.resultCode != -1) {
                break;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Message msg = Message.obtain();
        msg.what = activity.resultCode;
        activity.callbackHandler.sendMessage(msg);

    }

}
