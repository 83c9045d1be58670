/*
 * Keeps daily log files in a shared static directory, each named by the server date as yyyy-MM-dd.
 * setLogDir must run before anything else, since logDir starts null and every method builds a File
 * from it. writeLog, cleanExpired and uploadLogs each start a new thread for LogWriteTask,
 * LogCleanupTask or LogUploadTask. getRecentLogs runs on the caller's thread and reads only files
 * that still carry a bare ten-character date name, which are those the upload task has not yet
 * renamed.
 */
package net.cyrabex.android.util;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class LogManager {
    private static LogManager instance = null;

    /**
     * Reads in 30-character chunks with the platform default charset; any failure discards the
     * partial text and returns an empty string.
     */
    public static String readFile(File file) {
        Reader in = null;
        StringBuffer buffer = new StringBuffer();
        try {
            char[] cBuffer = new char[30];
            in = new InputStreamReader(new FileInputStream(file));
            int len = 0;
            while ((len = in.read(cBuffer)) != -1) {
                if (len == cBuffer.length) {
                    buffer.append(cBuffer);
                } else {
                    for (int i = 0; i < len; i++) {
                        buffer.append(cBuffer[i]);
                    }
                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            buffer = new StringBuffer();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                }
            }
        }
        return buffer.toString();
    }

    public static LogManager getInstance() {
        // Created lazily on the first call.
        if (null == instance) {
            instance = new LogManager();
        }
        return instance;
    }

    static String logDir;
    /**
     * Age limit in days used by both cleanup paths; setLogDir resets it to 30.
     */
    static int retentionDays = 30;

    public static void setLogDir(String dir) {
        logDir = dir;
        retentionDays = 30;
        try {
            File f = new File(logDir);
            if (!f.isDirectory()) {
                // A failed mkdirs is tried once more and the outcome is ignored; later writes
                // depend on writeLog finding the directory.
                if (!f.mkdirs()) {
                    f.mkdirs();
                }
            }
        } catch (Exception e) {
        }
    }

    private static ArrayList<String> readLines(File file) {
        ArrayList<String> result = new ArrayList<>();
        try {
            String text = readFile(file);
            if (null != text && !text.equals("")) {
                // Splits on newline only and drops empty lines, so a trailing newline or blank
                // lines add nothing; a message written without a newline runs together with the
                // next one on the same line.
                String[] lines = text.split("\n");
                if (null != lines && lines.length > 0) {
                    for (int i = 0; i < lines.length; i++) {
                        String line = lines[i];
                        if (null != line && !line.equals("")) {
                            result.add(line);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Collects the lines of all daily log files within the retention period
     * and deletes the older ones.
     */
    @SuppressLint("SimpleDateFormat")
    public static ArrayList<String> getRecentLogs() {
        ArrayList<String> result = new ArrayList<>();
        try {
            File path = new File(logDir);
            File[] files = path.listFiles();
            int len = files.length;
            if (len > 0) {
                String now = Utils.getServerDate();
                SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date today = dFormat.parse(now);
                for (int i = 0; i < len; i++) {
                    File file = files[i];
                    String name = file.getName();
                    QfLog.logError("get name:" + name);
                    // Only names of exactly ten characters are read or pruned here, so files
                    // already renamed with the _uploaded suffix are neither returned nor deleted
                    // by this method.
                    if (name.length() == 10) {
                        dFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date fileDate = dFormat.parse(name);
                        long diff = (today.getTime() - fileDate.getTime()) / (24 * 60 * 60 * 1000);
                        QfLog.logError("name :" + name + " 相差:" + diff);
                        if (diff > retentionDays) {
                            file.delete();
                        } else {
                            ArrayList<String> lines = readLines(file);
                            if (lines.size() > 0) {
                                result.addAll(lines);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public final void cleanExpired() {
        File path = new File(logDir);

        if (path.exists()) {
            Thread thread = new Thread(new LogCleanupTask(this));
            thread.start();
        }
    }

    public final void writeLog(String message) {

        File f = new File(logDir);
        // When the directory is missing, the message is dropped without creating the directory.
        if (f.exists()) {
            Thread thread = new Thread(new LogWriteTask(this, message));
            thread.start();
        }
    }

    public final void uploadLogs() {
        Thread thread = new Thread(new LogUploadTask(this));
        thread.start();
    }
}
