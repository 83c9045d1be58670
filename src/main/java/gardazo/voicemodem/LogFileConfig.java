/*
 * Writes timestamped log lines to a per-day text file on external storage. Logging is off until
 * setLogFileMode(true) is called. LogFileInit must come after that, since it does nothing while
 * the flag is off, and it sets the shared logFileWR that writeLog appends to. If the file cannot
 * be created, LogFileInit clears the flag so later writeLog calls do nothing.
 */
package gardazo.voicemodem;

import android.os.Build;
import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFileConfig {

    private static boolean logToFile = false;//日志文件生成模式下

    public static File logFileWR = null;//file 为空。日志文件生成标志

    /***
     * @param path 日志文件名前缀，可为空
     */
    public static void LogFileInit(String path) {
        if (logToFile == true) {
            String model = Build.MODEL;
            String manufacturer = Build.BRAND;//生产商
            Date now = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd");
            String dateStr = dateFormat.format(now);

            String filename = "";
            // A null or empty prefix drops the leading part, giving yyyy_MM_dd_brand_model.txt
            // instead of prefix_yyyy_MM_dd_brand_model.txt.
            if (!"".equals(path) && path != null) {
                filename = path + "_" + dateStr + "_" + manufacturer + '_' + model + ".txt";//log 文件名
            } else filename = dateStr + "_" + manufacturer + '_' + model + ".txt";//log 文件名

            Tip.d("filename:" + filename);
            logFileWR = null;//file 为空
            logFileWR = createMyFile("/testLogs/", filename); //创建日志文件
            if (logFileWR == null) {
                logToFile = false;//关闭写log标志
                Tip.d("检查手机是否有SD卡\n");
            }
        }
    }

    /***
     * 创建文件
     ***/
    public static File createMyFile(String path, String MyFileName) {
        File file = new File(Environment.getExternalStorageDirectory(), path + MyFileName);//创建SD卡文件
        File fileParent = file.getParentFile();
        // The non-short-circuit & tests both sides, and creation runs only when the folder and the
        // file are both missing. If the folder already exists, the File is returned uncreated, and
        // writeLog's append stream creates it on the first write.
        if (!fileParent.exists() & !file.exists()) {//文件不存在
            fileParent.mkdirs();//创建文件夹
            try {
                file.createNewFile();//创建文件
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
            return file;
        }
        return file;
    }

    /****
     * log 文件生成模式，写log
     * @param enabled Log 文件，日志写文件模式
     ***/
    public static void setLogFileMode(boolean enabled) {
        LogFileConfig.logToFile = enabled;
    }

    public static void writeLog(String text) {
        if (logToFile == true) {
            try {
                Date now = new Date();//此处时间依赖于手机系统时间
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateStr = dateFormat.format(now) + "--";
                // Each entry becomes the timestamp, "--", the text and CRLF, appended in the
                // default charset; errors are caught and reported through Tip.d.
                text += "\r\n";
                String line = dateStr + text;

                DataOutputStream out = null;
                out = new DataOutputStream(new FileOutputStream(LogFileConfig.logFileWR, true));
                out.write(line.getBytes());
                out.flush();
                out.close();
            } catch (Exception e) {
                Tip.d("检查手机是否有SD卡\n");
                e.printStackTrace();
            }
        }
    }
}
