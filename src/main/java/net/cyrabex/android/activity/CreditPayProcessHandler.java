/*
 * Applies CreditPayProcessActivity's updates on the handler's thread. Message 1 drives a countdown
 * in timeText, message 2 calls showResult(false) and message 3 calls showResult(true);
 * CreditPayProcessRunnable sends 2 on failure and 3 on success.
 */
package net.cyrabex.android.activity;

import android.os.Handler;
import android.os.Message;
import net.cyrabex.android.R;

final class CreditPayProcessHandler extends
            Handler {
    final CreditPayProcessActivity activity;

    CreditPayProcessHandler(CreditPayProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            // Counts down once a second while above zero
            if (activity.processMode > 0) {
                activity.timeText.setText(activity.getString(R.string.reader_count_time,
                                        new Object[] { Integer.valueOf(activity.processMode) }));
                // Starting from 3, the text shows 3, 2 and 1 one second apart; once processMode
                // reaches 0 no further message is scheduled.
                activity.processMode--;
                activity.handler.sendEmptyMessageDelayed(1, 1000L);
            }
            break;

        case 2:
            activity.showResult(false);
            break;

        case 3:
            activity.showResult(true);
            break;
        }
    }
}
