/*
 * Main-thread handler that drives UnkonwResultActivity's wait for a trade result. Message 1 ticks
 * a countdown, 2 and 6 show dialog 2, 3 shows success, 5 shows failure, and 4 either restarts the
 * query or shows failure. Every case except the tick and the restart first removes dialog 4. Codes
 * 2, 3 and 4 are the resultStatus values UnknownResultQueryHandler writes.
 */
package net.cyrabex.android.activity;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.Reporter;
import net.cyrabex.android.R;

final class UnknownResultHandler extends Handler
{
    final UnkonwResultActivity activity;

    UnknownResultHandler(UnkonwResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            // countdown tick, once per second
            if(activity.mode > 0)
            {
                activity.progressText.setText(activity.getString(R.string.reader_count_time, Integer.valueOf(activity.mode)));
                // Example: with mode 3, the ticks show 3, 2 and 1. At 0 no tick is re-posted, so
                // the countdown stops.
                activity.mode--;
                activity.handler.sendEmptyMessageDelayed(1, 1000L);
            }
            break;

        case 2:
            activity.removeDialog(4);
            // These analytics params read articleInfo, so it must be non-null when message 2
            // arrives.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("account", BaseApplication.instance.userSession.getUserName());
            params.put("networkmode", Reporter.getNetworkAccessMode(activity));
            params.put("clisn", BaseApplication.articleInfo.getMinValue());
            AnalyticsHelper.onEvent(activity, "TRADEINFO_400", params);
            LogManager.getInstance().writeLog(activity.buildLogMessage("TRADE_INFO_API_TIMEOUT"));
            activity.showDialog(2);
            break;

        case 3:
            activity.removeDialog(4);
            UnkonwResultActivity.showResult(activity, true);
            break;

        case 4:
            // A restart happens when obj is Boolean true or the string "true".
            // UnknownResultPollRunnable puts the activity's cancelled value in obj.
            if(message.obj != null && String.valueOf(message.obj).equals("true"))
            {
                // Pending ticks are removed before mode is reset, so only one countdown chain
                // runs.
                activity.handler.removeMessages(1);
                activity.messageText.setText(activity.getString(R.string.reader_reversal));
                // The new countdown length is StoragePaths.maxRetries times defaultMode.
                activity.mode = StoragePaths.maxRetries * StoragePaths.defaultMode;
                activity.handler.sendEmptyMessage(1);
                (new Thread(new UnknownResultLooperRunnable(activity))).start();
                break;
            }
            activity.removeDialog(4);
            UnkonwResultActivity.showResult(activity, false);
            break;

        case 5:
            activity.removeDialog(4);
            UnkonwResultActivity.showResult(activity, false);
            break;

        case 6:
            activity.removeDialog(4);
            activity.showDialog(2);
            break;

        default:
            break;
        }
    }
}
