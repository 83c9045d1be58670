/*
 * Background loop that starts Baidu push work with the current access token, retrying every ten
 * seconds while tokenReady is false. It clears tokenPending when it stops.
 */
package net.cyrabex.android.push;

import com.baidu.android.pushservice.PushManager;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

class BaiduBindTask implements Runnable {

	final PushService service;

	BaiduBindTask(PushService pushService) {
		service = pushService;
	}

	@Override
	public final void run() {
		QfLog.logError("bindBaidu 1");

		// The counter is reset for each run. The work is started at most five times: the sixth
		// increment breaks before the call.
		service.baiduRetryCount = 0;

		// tokenReady is only read here; the loop ends when it becomes true, when push is disabled,
		// or when the retries run out.
		while (PushService.tokenReady == false) {
			QfLog.logError("bindBaidu 2");

			// 停用消息推送
			if (PushService.disabled) {
				service.tokenPending = false;
				return;
			}

			service.baiduRetryCount++;
			if (service.baiduRetryCount > 5) {
				break;
			}

			QfLog.logError("bindBaidu 3");
			PushManager.startWork(service.getApplicationContext(),
					1,
					BaseApplication.accessToken);

			try {
				// An interruption is logged and the loop goes on to the next attempt.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		service.tokenPending = false;
	}
}
