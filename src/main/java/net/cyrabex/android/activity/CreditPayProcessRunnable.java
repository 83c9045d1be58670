/*
 * Sends one credit request on a worker thread and reports the outcome to
 * CreditPayProcessActivity.handler. A check under CreditPayProcessActivity.LOCK lets a run
 * continue only when BaseApplication.transferTradeFlag is 1, and it sets the flag to 2, so later
 * runs return at once until other code resets it. For type 9 it logs a masked summary from
 * BaseApplication.articleInfo and stores the ToCreditRequest response in responseData. The timeout
 * and error entries of that map then choose message 2 or 3, and any exception ends in message 2
 * with responseData made non-null.
 */
package net.cyrabex.android.activity;

import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.apis.payserver.ToCreditRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.LogManager;

final class CreditPayProcessRunnable implements
            Runnable {
    final CreditPayProcessActivity activity;

    CreditPayProcessRunnable(CreditPayProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only one request may run at a time
        synchronized (CreditPayProcessActivity.LOCK) {
            if (BaseApplication.transferTradeFlag != 1)
                return;
            BaseApplication.transferTradeFlag = 2;
        }
        try {
            // Looper.prepare throws if the thread already has a Looper; because it sits inside
            // try, that case also ends in the failure message.
            Looper.prepare();
            Message message = Message.obtain();
            // For any other type, responseData must already be set because it is read below; a
            // null map falls into the catch.
            if (activity.type == 9) {
                if (BaseApplication.articleInfo != null) {
                    String amount = BaseApplication.articleInfo.getRemark();
                    String cardNumber = BaseApplication.articleInfo.getThumbnail();
                    // Only the first six and last four digits are logged: "1111222233334444"
                    // becomes "111122***4444".
                    String maskedCard = (new StringBuilder())
                            .append(cardNumber.substring(0, 6))
                            .append("***")
                            .append(cardNumber.substring(-4 + cardNumber.length(), cardNumber.length()))
                            .toString();
                    String logText = (new StringBuilder())
                            .append("SEND_CREDIT_API?amount=")
                            .append(amount)
                            .append("&incardcd=")
                            .append(maskedCard).toString();
                    LogManager.getInstance().writeLog(
                            activity.buildLogMessage(logText));
                }
                ToCreditRequest request = new ToCreditRequest(activity);
                activity.responseData = request.requestCredit();
            }
            // The timeout and error values must be Booleans present in the map; a missing one
            // unboxes null and goes to the catch.
            boolean timedOut = ((Boolean) activity.responseData.get("timeout")).booleanValue();
            if (!timedOut) {
                boolean hasError = ((Boolean) activity.responseData.get("error"))
                        .booleanValue();
                if (hasError) {
                    // An absent respCode is appended as the text "null".
                    String respCode = activity.responseData.get("respCode") != null
                            ? (String) activity.responseData.get("respCode") : null;
                    String logText = (new StringBuilder())
                            .append("CREDIT_API_FAILED?respcd=").append(respCode).toString();
                    LogManager.getInstance().writeLog(activity.buildLogMessage(logText));
                    message.what = 2;
                    activity.handler.sendMessage(message);
                } else {
                    LogManager.getInstance().writeLog(activity.buildLogMessage("CREDIT_API_SUCCESS"));
                    message.what = 3;
                    activity.handler.sendMessage(message);
                }
            } else {
                LogManager.getInstance().writeLog(
                        activity.buildLogMessage("CREDIT_API_TIMEOUT"));
                // On timeout, the result screen is told to look the trade up again before the failure message is sent.
                activity.needSearchResult = true;
                message.what = 2;
                activity.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // showResult reads responseData, so a failure before the request gets an empty one
            if (activity.responseData == null) {
                activity.responseData = new HashMap<String, Object>();
            }
            // A fresh Message is used because the first one may already have been sent before the
            // exception.
            Message failure = Message.obtain();
            failure.what = 2;
            activity.handler.sendMessage(failure);
        }
    }
}
