/*
 * Sends the terminal activation request with the session's user name and password plus the
 * activity's pid, tid and terminal data, then turns the reply map into handler messages. A timeout
 * or an error reply sends 6, a need_update of "0" sends 12, and any other reply sends 7.
 */
package net.cyrabex.android.activity;

import android.os.Looper;

import net.cyrabex.android.apis.payserver.ActivateTerminalRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

final class UpdateKeyRequestRunnable
    implements Runnable
{
    final UpdateKeyActivity activity;

    UpdateKeyRequestRunnable(UpdateKeyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        try
        {
            Looper.prepare();
            // Message 5 puts up the loading text before the blocking request starts.
            activity.handler.sendEmptyMessage(5);
            ActivateTerminalRequest request = new ActivateTerminalRequest(activity, BaseApplication.instance.userSession.getUserName(), BaseApplication.instance.userSession.getPassword(), activity.pid, activity.tid, activity.terminalData);
            // The reply is stored on the activity, so message 6 can read its respCode and
            // UpdateKeyDecryptRunnable can read the envelope and keys later.
            activity.responseMap = request.execute();
            // The timeout and error flags are unboxed directly. If either is missing, the
            // exception is caught and printed, and no message is sent.
            if(!((Boolean)activity.responseMap.get("timeout")).booleanValue())
            {
                if(((Boolean)activity.responseMap.get("error")).booleanValue())
                {
                    activity.handler.sendEmptyMessage(6);
                } else
                {
                    QfLog.logError("acvie true");
                    String needUpdate = null;
                    if(activity.responseMap.get("need_update") != null)
                        needUpdate = activity.responseMap.get("need_update").toString();
                    // Example: need_update 0 sends 12, while 1, any other value or a missing key
                    // sends 7.
                    if(needUpdate != null && needUpdate.equals("0"))
                        activity.handler.sendEmptyMessage(12);
                    else
                        activity.handler.sendEmptyMessage(7);
                    QfLog.logError("acvie true1");
                }
            } else
            {
                QfLog.logError("acvie true2");
                activity.handler.sendEmptyMessage(6);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
