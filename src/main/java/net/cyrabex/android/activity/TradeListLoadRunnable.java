/*
 * Loads one page of trades from ListCache into TradeListActivityV2 on a worker thread and then
 * tells the activity's uiHandler the outcome. Cached rows are added one by one, the totals and
 * settle date from the bundle are copied into static BaseApplication fields, and the activity's
 * pending trades and dates are merged before the cached list and the pending list are emptied.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

/**
 * <p>Title: TradeListLoadRunnable </p>
 *
 * <p>Description: 加载交易数据</p>
 *
 */
final class TradeListLoadRunnable implements Runnable {

    private TradeListActivityV2 activity;
    private int type;
    private Bundle bundle;

    TradeListLoadRunnable(TradeListActivityV2 activity,
                          int getType, Bundle bundle) {
        this.activity = activity;
        this.type = getType;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        // Type 1 posts code 1 and type 2 code 4; any other type leaves the message at code 0.
        if (type == 1) {
            msg.what = 1;
        } else if (type == 2) {
            msg.what = 4;
        }
        try {
            // Looper.prepare throws if this thread already has a Looper; that is caught below, and
            // the message is still posted without loading anything.
            Looper.prepare();
            String key = bundle.getString("json_cache_key");

            ArrayList list = ListCache.getInstance()
                    .get(key);

            if (null != list && list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {
                    // The first row addTrade rejects ends the run: code 2 is posted, the cached
                    // list is emptied and the page message is never sent.
                    if (!TradeListActivityV2.addTrade(activity, (HashMap) list.get(i))) {
                        activity.uiHandler.sendEmptyMessage(2);
                        list.clear();
                        return;
                    }
                }

                BaseApplication.dailyTotal = (String) bundle.get("tradeAmountSum");
                QfLog.logError("BaseApplication.tradeAmountString:"
                        + BaseApplication.dailyTotal);
                BaseApplication.tradeCountString = (String) bundle.get("tradeCount");
                QfLog.logError("BaseApplication.tradeConuntString:"
                        + BaseApplication.tradeCountString);
                if (null != bundle.getString("settle_date")) {
                    BaseApplication.expectedSettleTime = bundle.getString("settle_date");
                    QfLog.logError("BaseApplication.tradePreToAccountTime:"
                            + BaseApplication.expectedSettleTime);
                }

                QfLog.logError("size:" + list.size());
                // A page with fewer than 10 rows is marked end, so 7 cached rows post obj end
                // while 10 or more post no obj.
                if (list.size() < 10) {
                    msg.obj = "end";

                } else if (list.size() == 0) {
                    msg.obj = "0";
                }
                TradeListActivityV2.mergePendingTrades(activity);
                TradeListActivityV2.addPendingDates(activity);
                activity.resetExpandState();
                activity.pendingTrades.clear();
                list.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a load, after a missing or empty cache entry, or after an exception, each
        // time with the code chosen at the top.
        activity.uiHandler.sendMessage(msg);
    }
}
