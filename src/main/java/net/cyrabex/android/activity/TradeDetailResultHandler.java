/*
 * Translates receipt sending results into the codes TradeDetailHandler shows, posting them on
 * activity.sendReceiptHandler.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.QfLog;

/**
 * <p>Title: TradeDetailResultHandler </p>
 *
 * <p>Description: 校验结果交易异常处理</p>
 *
 */
final class TradeDetailResultHandler extends Handler {

    private TradeDetailActivity activity;

    TradeDetailResultHandler(TradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        String result;
        // Code 1 with data whose success string is exactly success becomes 3; code 1 with no data
        // or another string becomes 4; code 3 becomes 5; every other code becomes 4. For example a
        // code-1 message whose success string is fail ends as 4, the failure dialog.
        switch (msg.what) {
            case 1:
                QfLog.logError("success");

                Bundle bundle = msg.getData();

                if (null != bundle) {
                    result = bundle.getString("success");

                    if (result.equals("success")) {
                        activity.sendReceiptHandler.sendEmptyMessage(3);
                    } else {
                        activity.sendReceiptHandler.sendEmptyMessage(4);
                    }
                } else {
                    activity.sendReceiptHandler.sendEmptyMessage(4);
                }

                break;
            case 3:
                QfLog.logError("timeout");
                activity.sendReceiptHandler.sendEmptyMessage(5);
                break;
            default:
                QfLog.logError("default");
                activity.sendReceiptHandler.sendEmptyMessage(4);
                break;
        }
    }
}
