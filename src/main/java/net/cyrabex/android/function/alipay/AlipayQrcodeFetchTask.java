/*
 * Requests a QR order for the activity's amount on a worker thread and stores the response map in
 * activity.responseData. It reports the outcome to the activity's handler: 3 for a timeout or any
 * exception, 1 for a server error and 2 for success. Each step is written to the log file. The
 * requesting flag is cleared at the end, so another fetch can start.
 */
package net.cyrabex.android.function.alipay;

import android.os.Looper;
import android.os.Message;

import net.cyrabex.android.apis.payserver.AlipayPrecreateRequest;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.Utils;

final class AlipayQrcodeFetchTask implements Runnable {
	final net.cyrabex.android.function.alipay.AlipayQrcodeActivity activity;

	AlipayQrcodeFetchTask(net.cyrabex.android.function.alipay.AlipayQrcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// Looper.prepare throws if the thread already has a looper, so each run needs a fresh
			// thread; such a throw ends in the catch with 3.
			Looper.prepare();

			Message msg = Message.obtain();

			String apilog = "GET_ALIPAY_QR_API?amount=" + activity.tradeAmount;
			LogManager.getInstance().writeLog(activity.buildLogMessage(apilog));

			String nowTime = Utils.padToSixDigits(Utils.getServerSeconds());

			String nowTransactionTime = Utils.getServerDateTime();

			AlipayPrecreateRequest alipayPrecreateApi = new AlipayPrecreateRequest(
					activity, nowTime, activity.tradeAmount,
					nowTransactionTime);

			// A missing "timeout" or "error" key unboxes null and throws, which reaches the catch
			// and reports 3.
			activity.responseData = alipayPrecreateApi.execute();

			// 请求返回是否服务器超时
			if ((Boolean) activity.responseData.get("timeout")) {
				apilog = "GET_ALIPAY_QR_API_TIMEOUT";

				LogManager.getInstance().writeLog(activity.buildLogMessage(apilog));

				msg.what = 3;
				activity.handler.sendMessage(msg);
			}
			// 请求下单是否失败
			else if ((Boolean) activity.responseData.get("error")) {

				String respCode = null;

				if (activity.responseData.get("respCode") != null)
					respCode = (String) activity.responseData.get("respCode");

				// With no respCode the log reads "GET_ALIPAY_QR_API_FAILED?respCode=null".
				apilog = "GET_ALIPAY_QR_API_FAILED?respCode=" + respCode;

				LogManager.getInstance().writeLog(activity.buildLogMessage(apilog));
				msg.what = 1;
				activity.handler.sendMessage(msg);
			} else {

				apilog = "GET_ALIPAY_QR_API_SUCCESS";

				LogManager.getInstance().writeLog(activity.buildLogMessage(apilog));

				msg.what = 2;
				activity.handler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The timeout panel, not 1: the failure dialog reads responseData, which may be null.
			activity.handler.sendEmptyMessage(3);
		}

		// Runs after every outcome, including timeout, error and a caught exception, so a retry
		// from the timeout panel can start a new fetch.
		activity.requesting = false;
	}
}
