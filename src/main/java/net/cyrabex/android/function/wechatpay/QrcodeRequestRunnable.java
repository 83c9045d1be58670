/*
 * Requests a new payment QR code on a background thread and reports the result to the activity's
 * timerHandler as one message. It logs the attempt, builds a WeixinPrecreateRequest from server
 * time strings and the activity's tradeAmount, and stores the response in resultData. It then
 * sends what 3 on timeout, 1 on a server error, 2 on success, or 3 if anything throws. generating
 * is cleared after the try and the catch alike, so the activity can start another request
 * afterwards.
 */
package net.cyrabex.android.function.wechatpay;

import android.os.Looper;
import android.os.Message;

import net.cyrabex.android.apis.payserver.WeixinPrecreateRequest;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

final class QrcodeRequestRunnable implements Runnable {
    final WeChatQrcodeActivity activity;

    QrcodeRequestRunnable(WeChatQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Looper.prepare throws if this thread already has a Looper; that exception lands in
            // the catch and sends what 3.
            Looper.prepare();
            // Sent at most once. If an exception is thrown, what 3 (retry) is sent instead.
            Message message = Message.obtain();
            LogManager.getInstance()
                    .writeLog(activity.buildLogMessage((new StringBuilder("GET_WECHAT_QR_API?amount="))
                    .append(activity.tradeAmount).toString()));
            String date = Utils.padToSixDigits(Utils.getServerSeconds());
            String datetime = Utils.getServerDateTime();
            WeixinPrecreateRequest request = new WeixinPrecreateRequest(activity, date, activity.tradeAmount,
                    datetime);
            // Stored before any message is sent, so the response is already in place when the
            // handler processes the message.
            activity.resultData = request.execute();
            QfLog.logInfo((new StringBuilder("tradeResultHashMap = ")).append(activity.resultData.toString())
                    .toString());
            // "timeout" and "error" must be present Booleans. A missing key throws, what 3 is sent,
            // and generating is still cleared.
            if (((Boolean) activity.resultData.get("timeout")).booleanValue()) {
                LogManager.getInstance().writeLog(activity.buildLogMessage("GET_WECHAT_QR_API_TIMEOUT"));
                message.what = 3;
                activity.timerHandler.sendMessage(message);
            } else if (((Boolean) activity.resultData.get("error")).booleanValue()) {
                String respCode = null;
                if (activity.resultData.get("respCode") != null) {
                    respCode = (String) activity.resultData.get("respCode");
                }
                LogManager.getInstance().writeLog(activity.buildLogMessage((new StringBuilder("GET_WECHAT_QR_API_FAILED?respCode="))
                        .append(respCode).toString()));
                message.what = 1;
                // The failure log includes respCode, which reads null when the response carries
                // none.
                activity.timerHandler.sendMessage(message);
            } else {
                LogManager.getInstance().writeLog(activity.buildLogMessage("GET_WECHAT_QR_API_SUCCESS"));
                message.what = 2;
                activity.timerHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // what 1 would read resultData, which is still null when execute did not return.
            Message errorMessage = Message.obtain();
            errorMessage.what = 3;
            activity.timerHandler.sendMessage(errorMessage);
        }
        activity.generating = false;
    }
}
