/*
 * Start step for the recharge process screen, with the same shape as the card variant. Under
 * ClientRechargeProcessActivity.lock it moves AppConfig.offlineTimeout from 1 to 2, then sends
 * message 2 to timerHandler.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Looper;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.util.QfLog;

final class ClientRechargeProcessStartRunnable
    implements Runnable
{

    final ClientRechargeProcessActivity activity;

    ClientRechargeProcessStartRunnable(ClientRechargeProcessActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Only the caller that finds the trade in state 1 moves it on to state 2
        synchronized(ClientRechargeProcessActivity.lock)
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
        // Looper.prepare throws on a thread that already has a Looper, so this must run on a
        // thread without one.
        Looper.prepare();
        activity.timerHandler.sendEmptyMessage(2);
    }
}
