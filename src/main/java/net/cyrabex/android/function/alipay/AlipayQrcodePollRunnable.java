/*
 * Queries the trade-info API in the background until the payment reaches a final state. It first
 * waits until activity.cancelable is true, then waits 8 seconds. After that it sends one request
 * at a time, keyed by activity.responseData's syssn. pendingFlag blocks a new request until
 * AlipayQrcodeHandler clears it. The loop ends when resultPosted or timedOut is set.
 */
package net.cyrabex.android.function.alipay;

import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.apis.json.TradeInfoResponse;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.util.QfLog;

final class AlipayQrcodePollRunnable implements Runnable {
    final AlipayQrcodeActivity activity;

    AlipayQrcodePollRunnable(AlipayQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // The readiness flag is checked every 2 seconds; a posted result skips the wait and
            // the later loop as well.
            while (!activity.resultPosted && !activity.cancelable) {
                QfLog.logError("!isCanStopSearch && !showQRcodeSuccess sleep");
                Thread.sleep(2000L);
            }

            QfLog.logError("休息8秒");
            // With the 1-second pause at 166, the first query goes out at least 9 seconds after
            // this point.
            Thread.sleep(8000L);

            // Poll the trade info until a result arrives or polling stops
            while (!activity.resultPosted && !activity.timedOut) {
                // A request is still outstanding, so the loop checks again every second.
                if (activity.pendingFlag) {
                    QfLog.logError("isloading");
                    Thread.sleep(1000L);

                    continue;
                }

                // The flag is set before sending, so the next pass waits until the handler has
                // processed this response.
                activity.pendingFlag = true;

                // While paused, the loop blocks in 3-second steps with pendingFlag already set.
                while (activity.paused) {
                    QfLog.logError("isPause");
                    Thread.sleep(3000L);
                }

                // The flags are checked again because the sleeps above give the handler time to
                // end polling.
                if (!activity.resultPosted && !activity.timedOut) {
                    QfLog.logError("Thread.sleep(1000)");
                    Thread.sleep(1000L);

                    QfLog.logError("send Api");
                    activity.errorData = new HashMap<String, Object>();
                    String syssn = (String) activity.responseData.get("syssn");

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("syssn", syssn);
                    params.put("needTerminalId", "false");

                    TradeInfoResponse response = new TradeInfoResponse(activity.uiHandler);
                    ApiRequest request = new ApiRequest(0, params,
                            AppConfig.apiBaseUrl + "/trade/v1/tradeinfo",
                            response, response);
                    activity.engine.addToQueue(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
};
