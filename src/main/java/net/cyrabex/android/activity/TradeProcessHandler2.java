/*
 * Dispatches TradeProcessActivity's message codes on the handler's looper. Codes 7 and 8 from
 * PaymentRunnable go to dealPaymentFail and dealPaymentSuccess, while 6 and 108, 106, and 4 and
 * 109 open the result page with 1, 0 and 2.
 */
package net.cyrabex.android.activity;

import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.R;
import net.cyrabex.android.util.QfLog;

final class TradeProcessHandler2 extends Handler {
	final TradeProcessActivity activity;

	TradeProcessHandler2(TradeProcessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 7:
			QfLog.logError("MSG_API_ERROR");
			activity.dealPaymentFail(message);
			break;
		case 8:
			QfLog.logError("MSG_API_SUCCESS");
			activity.dealPaymentSuccess();
			break;
		case 6:
			activity.jumpToResult(1);
			break;
		// Starts the device check, then runs ConfigWriteRunnable on a new thread so that
		// confirmPayment runs off this handler.
		case 9:
			activity.startDeviceCheck();
			new Thread(new ConfigWriteRunnable(activity)).start();
			break;
		case 1:
			// Counts down once per second: a countdown of 3 shows 3, 2 and 1 a second apart, then
			// at 0 calls returnToPos. A negative value stops the loop.
			if (activity.countdown > 0) {
				activity.infoView.setText(activity.getString(R.string.ccpur_text_counting, 
						activity.countdown));
				activity.countdown--;
				activity.handler.sendEmptyMessageDelayed(1, 1000L);
			} else if (activity.countdown == 0) {
				activity.returnToPos();
				activity.statusView.setText(activity.getString(R.string.ccpur_text_success));
				activity.handler.sendEmptyMessage(1);
			}
			break;
		case 106:
			activity.jumpToResult(0);
			break;	
		case 4:
		case 109:
			activity.jumpToResult(2);
			break;
		case 5:
		case 107: {
			activity.startCountdown();
			break;
		}

		case 108: {
			activity.jumpToResult(1);
			break;
		}
		
		default:
			break;
		}
	}
}
