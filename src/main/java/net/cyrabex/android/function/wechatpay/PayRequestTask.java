/*
 * Background job that sends one WeChat swipe pay request for a scanned code and hands the outcome
 * to the activity's UI handler. It stamps the request with server time and stores the response map
 * and order number on the activity. Response code 0000 posts ScanSuccessTask, 1145 starts an order
 * query, and any other code posts the error dialog. A timeout or an exception posts ResetScanTask.
 */
package net.cyrabex.android.function.wechatpay;

import android.os.Looper;
import android.os.Message;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.apis.payserver.WeixinSwipeRequest;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

class PayRequestTask implements Runnable {
	final WeChatScanQrActivity activity;
	final String code;

	PayRequestTask(WeChatScanQrActivity activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public final void run() {
		try {
			// Gives this worker thread a Looper; a second call on the same thread throws, and the
			// catch below turns that into a view reset.
			Looper.prepare();
			Message.obtain();
			String time = Utils.padToSixDigits(Utils.getServerSeconds());

			String trantime = Utils.getServerDateTime();
			WeixinSwipeRequest request = new WeixinSwipeRequest(
					activity, code,
					BaseApplication.articleInfo.getRemark(), trantime, time);
			// payResult is shared with ShowErrorDialogTask, which later reads resperr from it on
			// the UI thread.
			activity.payResult = request.execute();

			QfLog.logInfo("tradeResultHashMap = "
					+ activity.payResult.toString());
			// This logs the order number from before this response, since orderSn is only updated
			// inside the branch below.
			QfLog.logError("++++++++++++++++++++syssn: "
					+ activity.orderSn);

			// A missing timeout entry fails on unboxing and lands in the catch, which resets the
			// scan view.
			if (!(Boolean) activity.payResult.get("timeout")) {
				activity.orderSn = activity.payResult.get("syssn")
						.toString();

				String respCode = activity.payResult.get("respCode")
						.toString();
				// Every outcome is posted to uiHandler or handed to startQuery because this method
				// runs off the main thread.
				if (respCode.equals("0000")) {
					activity.uiHandler
							.post(new ScanSuccessTask(this));
				} else if (respCode.equals("1145")) {
					activity.startQuery(activity.orderSn);
				} else {
					AnalyticsHelper.onEvent(activity,
							"CLICK_WXPAY_MICROPAY_WAIT_REJECT");
					activity.uiHandler
							.post(new ShowErrorDialogTask(this));
				}
			} else {
				activity.uiHandler.post(new ResetScanTask(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.uiHandler.post(new ResetScanTask(this));
		}
	}
}
