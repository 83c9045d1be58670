/*
 * Reverses the pending scan payment on a worker thread and hands the outcome to the main thread.
 * It builds a WeixinReversalRequest from the articleInfo remark (the value onCreate shows as the
 * amount), two server time strings and the activity's orderSn. It then posts one of four runnables
 * to uiHandler: timeout, success, error or fail. Each of the four closes the activity and ends the
 * sign flow, so every outcome leaves the screen.
 */
package net.cyrabex.android.function.wechatpay;

import android.os.Looper;

import java.util.HashMap;

import net.cyrabex.android.apis.payserver.WeixinReversalRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

final class ReversalTask implements Runnable {
    final WeChatScanQrActivity activity;

    ReversalTask(WeChatScanQrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Looper.prepare throws if the thread already has a Looper; startReversal runs each
            // task on a new Thread.
            Looper.prepare();
            String date = Utils.padToSixDigits(Utils.getServerSeconds());
            String datetime = Utils.getServerDateTime();
            WeixinReversalRequest request = new WeixinReversalRequest(activity, BaseApplication.articleInfo.getRemark()
                    , datetime, date, activity.orderSn);
            HashMap result = request.execute();
            QfLog.logInfo((new StringBuilder("reversalResult = ")).append(result.toString()).toString());
            // "timeout" and "error" must both be present Booleans. A missing key throws, and the
            // catch posts ReversalErrorRunnable.
            if (((Boolean) result.get("timeout")).booleanValue()) {
                LogManager.getInstance().writeLog(activity.buildLogMessage("GET_WECHAT_QR_API_TIMEOUT"));
                // uiHandler is bound to the main Looper in onCreate, so finish always runs on the
                // UI thread.
                activity.uiHandler.post(new ReversalTimeoutRunnable(this));
                return;
            }
            if (((Boolean) result.get("error")).booleanValue()) {
                String respCode = null;
                if (result.get("respCode") != null) {
                    respCode = (String) result.get("respCode");
                }
                LogManager.getInstance().writeLog(activity.buildLogMessage((new StringBuilder("GET_WECHAT_QR_API_FAILED?respCode=")).append(respCode).toString()));
                // Only an error response with respCode 0000 posts the success runnable; any other
                // or missing code posts the error runnable.
                if (respCode != null && respCode.equals("0000")) {
                    activity.uiHandler.post(new ReversalSuccessRunnable(this));
                } else {
                    activity.uiHandler.post(new ReversalErrorRunnable(this));
                }
            } else {
                LogManager.getInstance().writeLog(activity.buildLogMessage("GET_WECHAT_QR_API_SUCCESS"));
                activity.uiHandler.post(new ReversalFailRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.uiHandler.post(new ReversalErrorRunnable(this));
        }
    }
}
