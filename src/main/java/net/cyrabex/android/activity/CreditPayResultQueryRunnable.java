/*
 * Asks the server for a trade's status on a worker thread and turns the reply into
 * CreditPayResultActivity.lastState, which CreditPayResultWaitRunnable polls. The request uses the
 * minValue, unit and comment of BaseApplication.articleInfo, which must be non-null. A timeout
 * gives 2. A reply without error gives 3 when retcd is "0000", 4 for any other non-empty retcd and
 * 2 for an empty one. An error reply gives 4 when respCode is "1136" and 2 otherwise.
 */
package net.cyrabex.android.activity;

import android.os.Looper;

import net.cyrabex.android.apis.payserver.TradeInfoRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.LogManager;

final class CreditPayResultQueryRunnable implements
            Runnable {
    final CreditPayResultActivity activity;

    CreditPayResultQueryRunnable(CreditPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Looper.prepare();
        net.cyrabex.android.util.LogManager logManagerInstance = LogManager.getInstance();
        String logText = activity.buildLogMessage("SEND_TRADE_INFO_API");
        logManagerInstance.writeLog(logText);
        TradeInfoRequest tradeInfoRequest = new TradeInfoRequest(
                activity,
                BaseApplication.articleInfo.getMinValue(),
                BaseApplication.articleInfo.getUnit(),
                BaseApplication.articleInfo.getComment());
        activity.responseMap = tradeInfoRequest.parseTradeInfoResult();
        // Timeout is checked first, so the error flag is not read for a timed-out reply.
        if (((Boolean) activity.responseMap.get("timeout")).booleanValue()) {
            activity.lastState = 2;
            return;
        }
        boolean hasError;
        hasError = ((Boolean) activity.responseMap.get("error")).booleanValue();
        if(!hasError){
            String retcd = (String)activity.responseMap.get("retcd");
            if (retcd.equals("0000")) {
                activity.lastState = 3;
            } else if (!retcd.equals("")) {
                activity.lastState = 4;
            } else {
                activity.lastState = 2;
            }
        }
        else{
            String respCode = (String)activity.responseMap.get("respCode");
            if ("1136".equals(respCode)) {
                activity.lastState = 4;
            }else{
                activity.lastState = 2;
            }
        }
    }
}
