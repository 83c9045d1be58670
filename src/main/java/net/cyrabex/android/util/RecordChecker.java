package net.cyrabex.android.util;

import net.cyrabex.android.base.BaseApplication;

public final class RecordChecker {

    /**
     * @return true if the stored latest settlement record differs from the server's
     */
    public static boolean isChanged(String date, String profit, String settle_num) {
        String record = BaseApplication.prefs.getString(date + "_latest_qingsuan", "");
        QfLog.logError("record:" + record);

        String serverRecord = profit + ":" + settle_num;
        QfLog.logError("serverRecord:" + serverRecord);
        return !record.equals(serverRecord);
    }
}
