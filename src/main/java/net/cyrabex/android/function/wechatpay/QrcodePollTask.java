/*
 * Worker loop that polls the trade-info endpoint until the QR payment result is known, using flags
 * on WeChatQrcodeActivity as shared state. It first waits for the QR code to be shown, then sleeps
 * eight seconds before polling. It queues one request at a time: pending marks a request in
 * flight, and while it stays set the loop only sleeps, since the loop never clears it itself.
 * Responses go to a TradeInfoResponse built on the activity's UI handler.
 */
package net.cyrabex.android.function.wechatpay;

import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.apis.json.TradeInfoResponse;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.QfLog;

/**
 * It is used to poll whether user's scanning is complete
 * 每隔1秒 去询问 tradeinfo 接口 看用户是否扫描成功
 * 每两次 询问  中 会sleep   1秒
 * */
final class QrcodePollTask implements Runnable {
	final WeChatQrcodeActivity activity;

	QrcodePollTask(WeChatQrcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// Checked every two seconds; if a result is reported first, the loop exits and the
			// poll loop below is skipped after the eight-second sleep.
			while (!activity.resultReported && !activity.qrShown) {
				QfLog.logError("!isCanStopSearch && !showQRcodeSuccess sleep");
				Thread.sleep(2000);
			}
			QfLog.logError("休息8秒");
			Thread.sleep(8000);

			while (!activity.resultReported && !activity.pollDone) {
				if (activity.pending) {
					QfLog.logError("isloading");
					Thread.sleep(1000);
				} else {
					// Set before the request is queued, so the next pass waits instead of sending
					// a second request.
					activity.pending = true;
					while (activity.paused) { // pause for 3 seconds
						QfLog.logError("isPause");
						Thread.sleep(3000);
					}
					// Rechecked after the pause, because the result may have arrived or polling
					// may have ended while waiting.
					if (!activity.resultReported && !activity.pollDone) {
						QfLog.logError("Thread.sleep(1000)");
						Thread.sleep(1000);
						QfLog.logError("send Api");

						// 调用tradeinfo接口查询订单结果

						activity.responseData = new HashMap<String, Object>();
						// The order number comes from the activity's resultData; if it is missing,
						// a null syssn is still put into the request map.
						String syssn = (String) activity.resultData.get("syssn");
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("syssn", syssn);
						map.put("needTerminalId", "false");

						TradeInfoResponse response = new TradeInfoResponse(
								activity.uiHandler);
						ApiRequest request = new ApiRequest(0, map,
								AppConfig.apiBaseUrl + "/trade/v1/tradeinfo",
								response, response);
						activity.engine.addToQueue(request);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
