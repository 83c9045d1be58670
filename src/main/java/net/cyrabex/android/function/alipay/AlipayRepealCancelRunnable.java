package net.cyrabex.android.function.alipay;

import android.os.Looper;
import android.os.Message;

import net.cyrabex.android.apis.payserver.AlipayCancelRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

final class AlipayRepealCancelRunnable implements Runnable {
    final AlipayRepealCollectionProcessActivity activity;

    AlipayRepealCancelRunnable(AlipayRepealCollectionProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only proceed when the repeal state is 1; move it to 2 so the cancel runs once
        synchronized (AlipayRepealCollectionProcessActivity.lock) {
            QfLog.logError("start");
            // The check and the move to 2 happen under one lock, so concurrent runs cannot both
            // pass.
            if (BaseApplication.repealState == 1) {
                BaseApplication.repealState = 2;
                QfLog.logError("end");
            } else {
                QfLog.logError("return");
                return;
            }
        }

        try {
            // Looper.prepare throws if this thread already has a looper, so each run needs a fresh
            // thread; that throw is caught below and a what 2 message is sent.
            Looper.prepare();
            Message msg = Message.obtain();
            String logText = "SEND_ALIPAY_QR_CANCEL_API?amount=" + activity.tradeAmount;
            LogManager.getInstance().writeLog(activity.buildLogMessage(logText));
            String seconds = Utils.padToSixDigits(Utils.getServerSeconds());
            BaseApplication.articleInfo.setMinValue(seconds);
            String dateTime = Utils.getServerDateTime();
            BaseApplication.articleInfo.setComment(dateTime);
            // Server seconds and date time are both stored in appConfig and passed to the request,
            // so both hold the same values.
            AlipayCancelRequest request = new AlipayCancelRequest(activity, seconds,
                    activity.tradeAmount, dateTime, activity.tradeNo);
            activity.resultData = request.execute();

            // resultData must carry Boolean timeout and error flags; a missing key fails on
            // unboxing and is caught, so a what 2 message is sent. Timeout is checked first and wins
            // over error.
            if ((Boolean) activity.resultData.get("timeout")) {
                AnalyticsHelper.onEvent(activity, "CLICK_ALLIPAY_QR_CANCE_UNKNOWN");
                LogManager.getInstance().writeLog(
                        activity.buildLogMessage("ALIPAY_QR_CANCEL_API_TIMEOUT"));

                // Only a timeout sets needSearchResult. Timeout and error both send what 2, and
                // success sends 3.
                activity.needSearchResult = true;
                msg.what = 2;
                activity.handler.sendMessage(msg);
            } else if ((Boolean) activity.resultData.get("error")) {
                AnalyticsHelper.onEvent(activity, "CLICK_ALLIPAY_QR_CANCEL_FAIL");

                // An absent respCode is logged as null.
                String respCode = activity.resultData.get("respCode") != null ? (String) activity.resultData.get("respCode") : null;
                logText = "ALIPAY_QR_CANCEL_API_FAILED?respCode=" + respCode;
                LogManager.getInstance().writeLog(activity.buildLogMessage(logText));

                msg.what = 2;
                activity.handler.sendMessage(msg);
            } else {
                AnalyticsHelper.onEvent(activity, "CLICK_ALLIPAY_QR_CANCEL_SUCCESS");
                LogManager.getInstance().writeLog(
                        activity.buildLogMessage("ALIPAY_QR_CANCEL_API_SUCCESS"));

                msg.what = 3;
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(2);
        }
    }
};
