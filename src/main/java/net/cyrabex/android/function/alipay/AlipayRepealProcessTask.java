/*
 * Sends an Alipay refund for the activity's trade on a worker thread and reports to the activity's
 * handler: 3 on success, and 2 on timeout, server error or any exception. A guard shared with the
 * WeChat task through LOCK and BaseApplication.repealState lets a run go ahead only when the state
 * is 1, and sets it to 2 first. The send time and date are stored in the shared article info
 * before the request, and the response map is kept in activity.resultMap.
 */
package net.cyrabex.android.function.alipay;

import android.os.Looper;
import android.os.Message;

import net.cyrabex.android.apis.payserver.AlipayRefundRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

final class AlipayRepealProcessTask implements Runnable {
    final AlipayRepealProcessActivity activity;

    AlipayRepealProcessTask(AlipayRepealProcessActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void run() {
	// The check and the change to 2 happen under one lock, so if two tasks start while the state
	// is 1, only the first sends; the second sees 2 and returns without sending a message.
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

	    apilog = "SEND_ALIPAY_QR_REPEAL_API?amount=" + activity.tradeAmount;

	    LogManager.getInstance().writeLog(activity.buildLogMessage(apilog));

	    AnalyticsHelper.onEvent(activity, "ALLIPAY_CANCEL_SUM");

	    String now = Utils.padToSixDigits(Utils.getServerSeconds());

	    BaseApplication.articleInfo.setShortName(now);

	    String nowDate = Utils.getServerDateTime();

	    BaseApplication.articleInfo.setRawValue(nowDate);

	    // send http request
	    AlipayRefundRequest refundApi = new AlipayRefundRequest(activity,
		    now, activity.tradeAmount, nowDate, activity.tradeNo);

	    activity.resultMap = refundApi.requestRefund();

	    // 网络请求超时
	    if ((Boolean) activity.resultMap.get("timeout")) {
		AnalyticsHelper.onEvent(activity, "ALLIPAY_CANCEL_UNKNOWN_SUM");
		apilog = "ALIPAY_QR_REPEAL_API_TIMEOUT";

		LogManager.getInstance().writeLog(activity.buildLogMessage(apilog));

		// A timeout and an error both send 2; only a timeout also sets searchRequested, so that
		// flag is what tells the two apart.
		activity.searchRequested = true;
		msg.what = 2;
		activity.handler.sendMessage(msg);
	    }
	    // 是否存在交易错误
	    else if ((Boolean) activity.resultMap.get("error")) {
		AnalyticsHelper.onEvent(activity, "ALLIPAY_CANCEL_FAIL_SUM");

		String respCode = null;

		if (activity.resultMap.get("respCode") != null)
		    respCode = (String) activity.resultMap.get("respCode");

		apilog = "ALIPAY_QR_REPEAL_API_FAILED?respCode=" + respCode;

		LogManager.getInstance().writeLog(activity.buildLogMessage(apilog));
		msg.what = 2;
		activity.handler.sendMessage(msg);
	    }
	    else {
		AnalyticsHelper.onEvent(activity, "ALLIPAY_CANCEL_SUCCESS_SUM");
		apilog = "ALIPAY_QR_REPEAL_API_SUCCESS";
		LogManager.getInstance().writeLog(activity.buildLogMessage(apilog));
		msg.what = 3;
		activity.handler.sendMessage(msg);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    activity.handler.sendEmptyMessage(2);
	}
    }

}
