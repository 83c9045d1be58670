/*
 * Start step for the prepaid-card trade process screen. Under the activity's shared lock, one
 * caller advances AppConfig.offlineTimeout from 1 to 2 and then sends message 2 to the activity's
 * timerHandler.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Looper;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.util.QfLog;

final class ClientRechargeCardTradeProcessStartRunnable
    implements Runnable
{

    final ClientRechargeCardTradeProcessActivity activity;

    ClientRechargeCardTradeProcessStartRunnable(ClientRechargeCardTradeProcessActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Only the caller that finds the trade in state 1 moves it on to state 2
        synchronized(ClientRechargeCardTradeProcessActivity.lock)
        {
            QfLog.logDebug("start");
            if(AppConfig.offlineTimeout != 1)
            {
                QfLog.logDebug("return");
                return;
            }
            AppConfig.offlineTimeout = 2;
            QfLog.logDebug("end");
        }
        // Looper.prepare throws if this thread already has a Looper, so the runnable must run on a
        // thread without one; only the caller that passed the check reaches this line.
        Looper.prepare();
        activity.timerHandler.sendEmptyMessage(2);
    }
}
