/*
 * Classifies the connected card reader's firmware as new or old by comparing the date in its
 * version string with a fixed reference date. The result is cached in preferences under the last
 * ten characters of the session id. Both checkFirmware overloads delegate to queryFirmwareStatus,
 * and any exception becomes a one-element array holding error. Every successful result has four
 * elements: firmware age, whether a cached value existed, whether an upload is recorded, and the
 * cache key. The cached value has the form <date>%<flag>, and this code writes the flag as not
 * update.
 */
package net.cyrabex.android.util;

import android.text.TextUtils;

import gardazo.voicemodem.CardReader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;

public final class FirmwareChecker {

    /**
     * Apart from the cache key, the returned arrays contain only these constants, and callers
     * compare against them.
     */
    public static String newFirmware = "new_firmware";
    public static String oldFirmware = "old_firmware";
    public static String localExist = "local_exist";
    public static String localNoExist = "local_no_exist";
    public static String firmwareVersion = "firmware_version";
    public static String updated = "updated";
    public static String noUpdated = "no_updated";
    public static String error = "error";

    // 将 "Mon dd yyyy" 形式的字符串转换为Date类型的日期
    private static Date parseDate(String time_Month_Data, HashMap<String, String> configparams) {
        // Expects a month abbreviation, a day and a year separated by single spaces; double spaces
        // or fewer than three tokens break the index lookups, and the exception goes up to the
        // caller.
        String[] time_Month_Data_String = time_Month_Data.trim().split(" ");
        QfLog.logInfo("String数组" + time_Month_Data_String[0] + time_Month_Data_String[1]
                + time_Month_Data_String[2]);
        SimpleDateFormat DD
                = new SimpleDateFormat("yyyy-MM-dd");
        // Rebuilds the text as year-month-day, so the month Mar becomes 03; a month missing from
        // the map yields the text null, parsing fails, and null is returned after the stack trace.
        String useTime = time_Month_Data_String[2] + "-"
                + configparams.get(time_Month_Data_String[0]) + "-"
                + time_Month_Data_String[1];
        QfLog.logInfo("当前日期为：" + useTime);
        Date date = null;
        try {
            date = DD.parse(useTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String[] checkFirmware() {
        String[] finalString;
        try {
            // Obtains the reader for the application's current reader mode; a failure here is
            // reported the same way as any query failure.
            CardReader reader = CardReader.changeReader(BaseApplication.readerMode);
            finalString = queryFirmwareStatus(reader);
        } catch (Exception e) {
            QfLog.logException(e);
            finalString = new String[]{
                    error
            };
        }
        return finalString;
    }

    public static String[] checkFirmware(CardReader reader) {
        String[] finalString;
        // A null reader is answered without touching preferences or the session.
        if (reader == null) {
            finalString = new String[]{
                    error
            };
        } else {
            try {
                finalString = queryFirmwareStatus(reader);
            } catch (Exception e) {
                QfLog.logException(e);
                finalString = new String[]{
                        error
                };
            }
        }
        return finalString;
    }

    private static String[] queryFirmwareStatus(CardReader reader) {
        // An empty session id means no cache key can be built, so the result is error without
        // querying the reader; an id shorter than ten characters makes the substring below throw,
        // and the catch also turns that into error.
        if (TextUtils.isEmpty(AppConfig.sessionId)) {
            return new String[]{
                    error
            };
        } else {
            try {
                String sessionID_last6digit;
                HashMap<String, String> configparams;
                // Maps English month abbreviations to two-digit months for parseDate; the same
                // table serves both the reference date and the reader's date.
                configparams = new HashMap<String, String>();
                configparams.put("Jan", "01");
                configparams.put("Feb", "02");
                configparams.put("Mar", "03");
                configparams.put("Apr", "04");
                configparams.put("May", "05");
                configparams.put("Jun", "06");
                configparams.put("Jul", "07");
                configparams.put("Aug", "08");
                configparams.put("Sep", "09");
                configparams.put("Oct", "10");
                configparams.put("Nov", "11");
                configparams.put("Dec", "12");

                // 取sessionId的最后10位作为tid
                sessionID_last6digit = AppConfig.sessionId
                        .substring(AppConfig.sessionId.length() - 10);
                QfLog.logInfo("configparams中的tid = "
                        + sessionID_last6digit);

                // Reads the value stored under that id (the key every writer uses). An empty value
                // means the reader itself is queried.
                String configJson = BaseApplication.dataEngine.prefs
                        .getString(sessionID_last6digit, "");

                QfLog.logInfo("去本地tid信息 = " + configJson);
                // 如果是本地不保存刷卡器信息
                if (TextUtils.isEmpty(configJson)) {
                    Thread.sleep(1000);

                    // A version string with no space makes lastIndexOf return -1 and substring
                    // throw, which ends in error; otherwise everything before the last space is
                    // kept as the firmware date text.
                    String version = reader.getVersion();
                    // 去掉最后一个空格之后的部分，剩下固件日期
                    String lastString = version.substring(0, version.lastIndexOf(" "))
                            .toString().trim();
                    QfLog.logInfo("当前刷卡器的版本号为：" + lastString);

                    if (lastString == null || lastString.equals("")) {
                        return new String[]{
                                error
                        };
                    }
                    Date currentDate = null;

                    Date standardDate = null;
                    standardDate = parseDate("Sep 20 2014", configparams);

                    QfLog.logInfo("标准固件日期" + standardDate.toString());

                    currentDate = parseDate(lastString,
                            configparams);
                    QfLog.logInfo("刷卡器固件日期" + currentDate.toString());
                    if (standardDate == null || currentDate == null) {
                        return new String[]{
                                error
                        };
                    }
                    // The cache entry is written before the comparison, so a later call takes the
                    // cached branch even for new firmware, with its flag set to not update.
                    BaseApplication.dataEngine.putString(sessionID_last6digit, lastString + "%not update");

                    // Dates on or after the reference count as new firmware, so an equal date is
                    // treated as new.
                    if (standardDate.before(currentDate)
                            || standardDate.equals(currentDate)) {
                        QfLog.logInfo("是新版刷卡器");
                        return new String[]{
                                newFirmware, localNoExist, noUpdated, sessionID_last6digit
                        };
                    }
                    QfLog.logInfo("旧版本");
                    return new String[]{
                            oldFirmware, localNoExist, noUpdated, sessionID_last6digit
                    };
                } else {
                    QfLog.logInfo("客户端版本不为空，之前有存本地,localVersion为：" + configJson);
                    // Splitting on % yields the date text and the flag; a value without % leaves
                    // one element, so reading index 1 throws and yields error.
                    String[] versionExtend = configJson.split("%");
                    QfLog.logInfo("versionExtend = " + versionExtend[0] + "&"
                            + versionExtend[1]);

                    Date currentDate = null;
                    Date standardDate = null;
                    standardDate = parseDate("Sep 20 2014", configparams);
                    currentDate = parseDate(versionExtend[0],
                            configparams);

                    // Same boundary as the reader branch: only a date strictly before the
                    // reference is old, and for old firmware the flag is ignored.
                    if (!standardDate.before(currentDate)
                            && !standardDate.equals(currentDate)) {
                        QfLog.logInfo("旧版本,需要进行升级提示");
                        return new String[]{
                                oldFirmware, localExist, noUpdated, sessionID_last6digit
                        };
                    } else {// 如果是新版本，但是上传没有传成功，需要再上传
                        if (versionExtend[1].equals("not update")) {
                            QfLog.logInfo("//如果是新版本，但是上传没有传成功，需要再上传");
                            return new String[]{
                                    newFirmware, localExist, noUpdated, sessionID_last6digit
                            };
                        }
                        // Any flag other than not update is reported as updated, so whatever value
                        // another writer stores under this key decides the third element.
                        return new String[]{
                                newFirmware, localExist, updated, sessionID_last6digit
                        };
                    }
                }
            } catch (Exception e) {
                QfLog.logException(e);
                return new String[]{
                        error
                };
            }
        }

    }

}
