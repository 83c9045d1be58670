/*
 * Background job that parses recent log entries from LogManager into AccountInfo records and
 * reports the outcome through activity.handler. It sends 5 when nothing parses and 1 after
 * buildLogArray has stored the records. It sends 3 if anything throws, including a null list from
 * parseAccountInfos.
 */
package net.cyrabex.android.activity;

import java.util.ArrayList;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.AccountInfo;
import net.cyrabex.android.util.LogManager;

final class MoreSetLoadTask implements Runnable {
    final MoreSetActivity activity;

    MoreSetLoadTask(MoreSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            LogManager.getInstance();
            ArrayList<AccountInfo> accounts = BaseApplication.parseAccountInfos(LogManager.getRecentLogs());
            if(accounts.size() == 0)
                activity.handler.sendEmptyMessage(5);
            else
            {
                MoreSetActivity.buildLogArray(activity, accounts);
                activity.handler.sendEmptyMessage(1);
            }
        } catch(Exception exception) {
            activity.handler.sendEmptyMessage(3);
        }
    }
}
