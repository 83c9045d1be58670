/*
 * Appends a one-line session record (timestamp, user id, account, app version and network access
 * mode, separated by slashes) to a per-day file under the external storage directory.
 * writeLogToFile first asks checkStorageState, which creates the two nested directories when they
 * are absent and looks for a file whose name contains today's yyyyMMdd stamp. Writing goes ahead
 * only when that check returns 3. The file written is itself named by that stamp, so at most one
 * record is added per day. Both steps depend on the shared enabled flag, and every failure is
 * swallowed or only printed.
 */
package net.cyrabex.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.cyrabex.android.base.BaseApplication;

public final class ExternalLogger {

    /**
     * Gates both checkStorageState and the write; while false, checkStorageState returns 4 and
     * writeLogToFile does nothing.
     */
    private static boolean enabled = false;

    /**
     * Name of the subdirectory created below the fixed top folder; changing it redirects both the
     * existence check and the write.
     */
    public static String logDirName = "files";

    public static void disable() {
        enabled = false;
    }

    public static void writeLogToFile(Context context) {
        int state = 0;
        state = checkStorageState();
        // Any other state (no media, today's file present, disabled or an exception) skips writing
        // entirely.
        if (state == 3) {
            try {

                if (enabled) {
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        StringBuilder builder = new StringBuilder(50);

                        Date date = new Date();
                        date.setTime(System.currentTimeMillis());
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        String finalDate = formatter.format(date);

                        // Fields are slash-separated, except that the app version is joined
                        // directly after the literal android.
                        builder.append(finalDate).append("/")
                                .append(BaseApplication.instance.userSession.getUserId()).append("/")
                                .append(BaseApplication.dataEngine.getUserAccount())
                                .append("/android")
                                .append(BaseApplication.dataEngine.getAppVersion()).append("/")

                                .append(Reporter.getNetworkAccessMode(context));
                        builder.append("\n");
                        BufferedWriter writer = null;
                        try {
                            String fileName = currentDateName();
                            // The second FileOutputStream argument opens the file in append mode,
                            // so an existing file keeps its content; the path matches the
                            // directories that checkStorageState created.
                            writer = new BufferedWriter(
                                    new OutputStreamWriter(
                                            new FileOutputStream(Environment
                                                    .getExternalStorageDirectory().toString()
                                                    + File.separator
                                                    + "qianfang"
                                                    + File.separator + logDirName
                                                    + File.separator + fileName, true)));
                            writer.write(builder.toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (writer != null) {
                                try {
                                    writer.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {

            }

        }
    }

    private static boolean containsLog(String filename, File file) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File[] filelist = file.listFiles();
            if (filelist.length > 0) {
                for (File fileSub : filelist) {
                    // Matches by substring, so any file whose name merely contains the stamp
                    // counts as today's log.
                    if ((fileSub.getName().indexOf(filename) >= 0)
                            || (fileSub.getName().indexOf(filename.toUpperCase()) >= 0)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 1: no external storage, 2: today's log exists, 3: ready to write, 4: disabled or failed
     */
    private static int checkStorageState() {
        try {
            if (enabled) {
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    return 1;
                }
                String filename = Environment.getExternalStorageDirectory().toString()
                        + File.separator + "qianfang";
                File dir = new File(filename);
                if (!dir.exists()) {
                    // mkdir creates only one level, which is why the parent folder is made before
                    // the log subdirectory.
                    dir.mkdir();
                }
                filename = filename + File.separator + logDirName;
                dir = new File(filename);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                filename = currentDateName();
                boolean res = containsLog(filename, dir);
                if (res) {
                    return 2;
                } else {
                    return 3;
                }
            }

        } catch (Exception e) {
        }

        return 4;
    }

    /**
     * Produces the digits-only yyyyMMdd day stamp, which serves both as the file name and as the
     * search key in containsLog.
     */
    private static String currentDateName() {
        Date date = new Date();
        date.setTime(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyyMMdd");
        String finalDate = formatter.format(date);
        return finalDate;

    }

}
