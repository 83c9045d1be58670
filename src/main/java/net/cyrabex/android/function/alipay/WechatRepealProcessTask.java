/*
 * Sends the WeChat refund for the activity's trade on a worker thread, as the Alipay repeal task
 * does. Under the shared LOCK it goes ahead only when BaseApplication.repealState is 1, and sets
 * it to 2. It stores the send time and date in the article info and keeps the response map in
 * activity.resultMap. The handler gets 3 on success and 2 on timeout, error or exception.
 */
package net.cyrabex.android.function.alipay;

import android.os.Looper;
import android.os.Message;

import net.cyrabex.android.apis.payserver.WeixinRefundRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

final class WechatRepealProcessTask implements Runnable {

	final AlipayRepealProcessActivity activity;

	WechatRepealProcessTask(AlipayRepealProcessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// This uses the same lock and state as the Alipay task, so only one of the two sends each
		// time the state is set back to 1.
		synchronized (AlipayRepealProcessActivity.LOCK) {
			QfLog.logError("start");

			if (BaseApplication.repealState != 1) {
				QfLog.logError("return");

				return;
			}

			BaseApplication.repealState = 2;
			QfLog.logError("end");
		}

		try {
			Looper.prepare();
			Message msg = Message.obtain();
			String apilog;

			BaseApplication.transactionUpdated = true;
			BaseApplication.transactionStarted = true;

			apilog = "SEND_ALIPAY_QR_REPEAL_API?amount="
					+ activity.tradeAmount;

			LogManager.getInstance()
					.writeLog(activity.buildLogMessage(apilog));

			String now = Utils.padToSixDigits(Utils.getServerSeconds());

			BaseApplication.articleInfo.setShortName(now);

			String nowDate = Utils.getServerDateTime();

			BaseApplication.articleInfo.setRawValue(nowDate);

			// send http request
			WeixinRefundRequest refundApi = new WeixinRefundRequest(activity,
					now, activity.tradeAmount, nowDate,
					activity.tradeNo);

			// A missing "timeout" or "error" key unboxes null and throws, which reaches the catch
			// and also sends 2.
			activity.resultMap = refundApi.execute();

			// 网络请求超时
			if ((Boolean) activity.resultMap.get("timeout")) {
				apilog = "WECHAT_QR_REPEAL_API_TIMEOUT";

				LogManager.getInstance().writeLog(
						activity.buildLogMessage(apilog));

				// Only a timeout sets searchRequested; an error sends the same 2 without it.
				activity.searchRequested = true;
				msg.what = 2;
				activity.handler.sendMessage(msg);
			}
			// 是否存在交易错误
			else if ((Boolean) activity.resultMap.get("error")) {

				String respCode = null;

				if (activity.resultMap.get("respCode") != null)
					respCode = (String) activity.resultMap.get("respCode");

				apilog = "WECHAT_QR_REPEAL_API_FAILED?respCode=" + respCode;

				LogManager.getInstance()
						.writeLog(activity.buildLogMessage(apilog));

				msg.what = 2;
				activity.handler.sendMessage(msg);
			} else {
				apilog = "WECHAT_QR_REPEAL_API_SUCCESS";
				LogManager.getInstance().writeLog(
						activity.buildLogMessage(apilog));
				msg.what = 3;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}

}
