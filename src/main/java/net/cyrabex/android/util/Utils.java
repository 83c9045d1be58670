/*
 * Static helpers used across the app: screen, network, storage and dialog helpers; formatting of
 * card numbers, phone numbers and fen amounts; hex and MD5 conversion; validation of phones, ID
 * cards and bank cards; JSON list parsers for beans; and server-adjusted time. The time helpers
 * all subtract BaseApplication.instance.timeOffset, in seconds, from the local clock. Shared
 * static state includes lastClickTime for isDoubleClick and one progressDialog reference that the
 * show methods overwrite. nextSerial keeps a rolling serial in preferences, which buildClientSn
 * pads and encodeClientSn hex-encodes.
 */
package net.cyrabex.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.BannerHead;
import net.cyrabex.android.beans.GridInfo;
import net.cyrabex.android.beans.MerchantConfig;
import net.cyrabex.android.beans.PaymentMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Utils {
    // last click time
    private static long lastClickTime;

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the default display; getScreenHeight uses the older getHeight call on the
        // same display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    public static String padInt(int val, int length) {
        // Builds a pattern such as "%06d", so padInt(42, 6) gives "000042"; the width is a minimum
        // and longer numbers are not cut.
        String format = "%0" + length + "d";
        return String.format(format, val);
    }

    public static String formatDate(int year, int month, int day) {
        StringBuffer sb = new StringBuffer(10);
        // Month and day below 10 get a leading zero, so month 3 gives "03"; the year is written as
        // passed.
        sb.append(year).append("-")
                .append(month < 10 ? "0" + month : String.valueOf(month))
                .append("-").append(day < 10 ? "0" + day : String.valueOf(day));
        return sb.toString();
    }

    public static String md5(String str) {
        MessageDigest digest = null;
        byte[] hash = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset; if MD5 is unavailable, hash stays null
            // and the method returns null.
            digest.update(str.getBytes());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return toHexString(hash);

    }

    public static String formatBankCard(String id, String speace) {
        // Null becomes an empty string, and four or fewer characters are returned unchanged.
        if (id == null) {
            id = "";
        } else if (id.length() > 16) {
            // Separators are inserted from the right end first, so the earlier offsets still point
            // into the original digits. Example: "12345678901234567" becomes "1234 5678 9012 3456
            // 7" with a space separator.
            id = id.substring(0, 16) + speace + id.substring(16);
            id = id.substring(0, 12) + speace + id.substring(12);
            id = id.substring(0, 8) + speace + id.substring(8);
            id = id.substring(0, 4) + speace + id.substring(4);
        } else if (id.length() > 12) {
            id = id.substring(0, 12) + speace + id.substring(12);
            id = id.substring(0, 8) + speace + id.substring(8);
            id = id.substring(0, 4) + speace + id.substring(4);
        } else if (id.length() > 8) {
            id = id.substring(0, 8) + speace + id.substring(8);
            id = id.substring(0, 4) + speace + id.substring(4);
        } else if (id.length() > 4) {
            id = id.substring(0, 4) + speace + id.substring(4);
        }
        return id;

    }

    /**
     * 按3-4-4分组插入分隔符
     */
    public static String formatPhoneNumber(String id, String speace) {
        if (id == null) {
            id = "";
        } else if (id.length() > 15) {
            // Same right-to-left insertion as formatBankCard, with cuts after 3, 7, 11 and 15
            // characters; "12345678901" gives "123 4567 8901".
            id = id.substring(0, 15) + speace + id.substring(15);
            id = id.substring(0, 11) + speace + id.substring(11);
            id = id.substring(0, 7) + speace + id.substring(7);
            id = id.substring(0, 3) + speace + id.substring(3);
        } else if (id.length() > 11) {
            id = id.substring(0, 11) + speace + id.substring(11);
            id = id.substring(0, 7) + speace + id.substring(7);
            id = id.substring(0, 3) + speace + id.substring(3);
        } else if (id.length() > 7) {
            id = id.substring(0, 7) + speace + id.substring(7);
            id = id.substring(0, 3) + speace + id.substring(3);
        } else if (id.length() > 3) {
            id = id.substring(0, 3) + speace + id.substring(3);
        }
        return id;
    }

    public static String formatAmount(String amount) {
        // amount is in fen and must parse as a long, or NumberFormatException is thrown. Examples:
        // "12345" gives "123.45", "7" gives "0.07", "-5" gives "-0.05".
        long val = Long.parseLong(amount);
        boolean isLess = false;
        if (val < 0) {
            // The sign is stripped so the length tests below count digits only, and it is restored
            // at the end.
            amount = String.valueOf(val * -1);
            isLess = true;
        }

        if (amount.length() > 2) {
            amount = amount.substring(0, amount.length() - 2) + "."
                    + amount.substring(amount.length() - 2, amount.length());
        } else if (amount.length() == 2) {
            amount = "0." + amount;
        } else if (amount.length() == 1) {
            amount = "0.0" + amount;
        }

        if (isLess) {
            amount = "-" + amount;
        }
        return amount;
    }

    /**
     * 将byte数组转换成16进制字符串
     */
    public static String toHexString(byte[] bytes) {

        if (bytes == null)
            return null;
        final String hex = "0123456789ABCDEF";
        StringBuilder buffer = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            // High nibble first with uppercase digits: byte 0x3A gives "3A"; the masks keep
            // negative bytes from sign-extending into the index.
            buffer.append(hex.charAt((b & 0xF0) >> 4)).append(hex.charAt((b & 0x0F)));
        }
        return buffer.toString();
    }

    /**
     * 将16进制字符串转换成对应的二进制数组
     */
    public static byte[] hexToBytes(String hexStr) {

        int len = hexStr.length();
        // An odd trailing character is dropped, so "0A1" yields the single byte 0x0A; characters
        // are looked up only in the uppercase table.
        int byteLen = len / 2;
        byte[] buffer = new byte[byteLen];
        char[] data = hexStr.toCharArray();
        final String hex = "0123456789ABCDEF";
        for (int index = 0; index < byteLen; index++) {

            int f = ((byte) hex.indexOf(data[index * 2])) << 4;
            f = f | ((byte) hex.indexOf(data[index * 2 + 1]));
            buffer[index] = (byte) (f & 0xFF);
        }

        return buffer;
    }

    public static void dismissDialog(Dialog dialog) {
        // Any exception from isShowing or dismiss is printed and ignored.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastClickTime;
        // A click within 800 ms of the last accepted one counts as a double click and leaves
        // lastClickTime unchanged; otherwise the time is recorded. Example: clicks at 0, 500 and
        // 900 ms give false, true, false, since 900 is measured from 0.
        if (0 < elapsed && elapsed < 800) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * CTOD复合值异或
     */
    public static byte[] xorBlocks(byte[] ctod) {
        byte[] buffer = { 0, 0, 0, 0, 0, 0, 0, 0 };

        int size = ctod.length;
        // Only whole 8-byte blocks are folded; bytes past the last full block are ignored.
        int blockSize = size / 8;
        // 每块8字节, 各块异或结果作为有效值 
        if(size <= 8 + 1){
            // Inputs of up to 9 bytes are returned as an unchanged copy, so the result length then
            // equals the input length.
            buffer = ctod.clone();
        }else{
            for (int i = 0; i < blockSize; i++) {
                for (int j = 0; j < 8; j++) {
                    // Example: with 16 input bytes, buffer[j] = ctod[j] ^ ctod[8 + j], since the
                    // buffer starts as zeros.
                    buffer[j] ^= ctod[i * 8 + j];
                }
            }
        }
        return buffer;
    }
    
    public static String removeDashes(String text) {
        return text.replace("-", "");
    }

    /**
     * 将bitmap压缩为PNG字节数组, 并回收bitmap
     */
    public static byte[] bitmapToPngBytes(Bitmap bm) {

        byte[] buffer = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // The bitmap is recycled here, so the caller must not draw or read it after this call.
        bm.recycle();
        buffer = baos.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out.
            baos.close();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return buffer;
    }

    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both factors are long, so the byte count of large external storage does not overflow int
        // range.
        return availableBlocks * blockSize;
    }

    public static String getNetworkType(Context context) {
        String netType = "Unknown";

        // Unlike Reporter.getNetworkAccessMode, there is no permission check, and a failure does
        // not reset the value already computed.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = cm.getActiveNetworkInfo();
            netType = info.getTypeName().toLowerCase(Locale.US);

            if (!netType.equals("wifi")) {
                // If extra info is null, this call throws after netType already holds the type
                // name, so that name is returned; with no active network info, the initial
                // "Unknown" is returned.
                netType = info.getExtraInfo().toLowerCase();
            }

            if (null == netType || netType.equals("")) {
                netType = "Unknown";
            }
        } catch (Exception e) {

        }

        return netType;
    }

    //显示进度条（不可取消）
    public static void showProgressNotCancelable(Context context, String text) {
        // ProgressDialog.show already displays an indeterminate dialog; the new reference replaces
        // any previous one in the shared field, so only the latest dialog can be dismissed through
        // it.
        progressDialog = ProgressDialog.show(context, null, text, true);
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    //显示进度条（可取消）
    public static void showProgress(Context context, String text) {
        // Same as showProgressNotCancelable, except the back key can cancel the dialog.
        progressDialog = ProgressDialog.show(context, null, text, true);
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public static String padToSixDigits(String number) {
        // number must be a decimal int string; more than six digits are kept in full.
        return padInt(Integer.parseInt(number), 6);
    }

    public static String getLastThree(String text) {
        // Throws StringIndexOutOfBoundsException for text shorter than three characters.
        return text.substring(text.length() - 3, text.length());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network means not available; a connection still being set up counts as
        // available.
        if (info != null) {
            return info.isConnectedOrConnecting();
        }
        return false;
    }

    public static void setPrefTrue(SharedPreferences pref, String name) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(name, true);
        // commit writes synchronously on the calling thread and returns only when it is done.
        editor.commit();
    }

    public static boolean getPrefBoolean(SharedPreferences pref, String name) {
        // Missing keys read as false; getPrefInt reads them as 0.
        return pref.getBoolean(name, false);

    }

    public static int getPrefInt(SharedPreferences pref, String name) {
        return pref.getInt(name, 0);
    }

    /**
     * Shared by both progress methods and overwritten on each call; callers dismiss through it,
     * for example with dismissDialog.
     */
    public static ProgressDialog progressDialog;

    /**
     * 获取服务器的相对时间, 确保时间是准确的
     */
    public static Calendar getServerCalendar() {
        long now = System.currentTimeMillis();
        // timeOffset is in seconds and is subtracted from local time; an offset of 30 puts server
        // time 30 seconds behind the local clock.
        long serverNow = now - BaseApplication.instance.timeOffset * 1000;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(serverNow);
        return c;
    }

    /**
     * 本地与服务器的时间偏差是否在一小时以内
     */
    public static boolean isTimeValid() {
        // True when the offset is within 3600 seconds either way, boundary included.
        return Math.abs(BaseApplication.instance.timeOffset) > 3600 ? false : true;
    }

    public static String getServerDate() {
        Date d = new Date();
        long now = System.currentTimeMillis();
        long serverNow = now - BaseApplication.instance.timeOffset * 1000;
        d.setTime(serverNow);
        // Formats in the default time zone and locale; getServerDateTime and getServerDateMinute
        // differ only in the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }

    public static String getServerSeconds() {
        Date d = new Date();
        long now = System.currentTimeMillis();
        long serverNow = now - BaseApplication.instance.timeOffset * 1000;
        d.setTime(serverNow);
        // Seconds since midnight of the server-adjusted time in the default time zone, so 01:02:03
        // gives 3723.
        int seconds = d.getHours() * 3600 + d.getMinutes() * 60;
        seconds += d.getSeconds();
        return Integer.toString(seconds);
    }

    public static String getServerDateTime() {
        Date d = new Date();
        long now = System.currentTimeMillis();
        long serverNow = now - BaseApplication.instance.timeOffset * 1000;
        d.setTime(serverNow);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }

    public static String getServerDateMinute() {
        Date d = new Date();
        long now = System.currentTimeMillis();
        long serverNow = now - BaseApplication.instance.timeOffset * 1000;
        d.setTime(serverNow);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(d);
    }

    public static String closeAction = "CLOSE";
    public static String valueB = "unKnow";
    public static String valueC = "unKnow";
    public static String valueD = "unKnow";
    
    public static void showAlert(Context context, String value) {
        // The single button uses a no-op listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(context).setTitle(R.string.notice).setMessage(value).setIcon(android.R.drawable.ic_dialog_info).
        setPositiveButton("确定", new EmptyDialogClickListener()).create().show();
    }
    
    
    public static String maskMiddle(String value) {
        StringBuilder result = new StringBuilder(20);

        // Values longer than 10 characters keep the first 6 and last 4 with exactly nine asterisks
        // between, so a 16-character value becomes 19 characters; null or shorter values come back
        // unchanged.
        if (value != null && value.length() > 10) {
            String prefix = value.substring(0,6);
            String suffix = value.substring(value.length()-4);
            
            result.append(prefix);
            for (int i = 0; i < 9; i++) {
                result.append("*");
            }
            result.append(suffix);
            value = result.toString();
        }
        
        return value;
    }
    
    /** 
     * 判断字符串是否是一个合法的手机号码
     */  
    public static boolean isValidPhone(String phone) {  
        boolean blnRet = false;  
        
        // Eleven digits starting with 1 and then 3, 4, 5 or 8; the pattern is anchored only at the
        // start, so find also accepts longer strings whose first 11 characters match.
        String cellRegex = "^[1][3458]\\d{9}";  
  
        Pattern p = Pattern.compile(cellRegex);  
        Matcher m = p.matcher(phone);  
        if (m.find()) {  
            blnRet = true;  
        } 
        return blnRet;  
    } 

    /**
     * 保留两位小数
     */
    public static String truncateTwoDecimals(String amount) {
        if (amount.indexOf(".") != -1) {
            // decimalsStr includes the dot, so two or more decimals pass this test; digits beyond
            // the second are cut without rounding, so "1.567" gives "1.56" and "1.5" is unchanged.
            String decimalsStr = amount.substring(amount.indexOf("."));
            if (decimalsStr.length() > 2) {
                amount = amount.substring(0, amount.indexOf(".") + 3).toString();
            }
        }
        return amount;
    }
   
    /** 
     * 判断身份证号码是否合法
     *  
     * @param pstr 15/18位的id number
     */  
    public static boolean isValidIdCard(String pstr) {  
        String idNumber = pstr;  
        if (idNumber == null) {  
            return false;  
        }  
        boolean pass = false;  
          
        if (idNumber.length() < 15) {  
            return false;
        } else if (idNumber.length() == 15) {  
            try {  
                String birth = IdCardUtil.convertFifteen(idNumber);  
                if (birth != null) {  
                    String passedStr = new String(birth);  
                    // Characters 7 to 12 of a 15-digit number are read as YYMMDD, with the year
                    // taken as 19YY.
                    String dateValue = idNumber.substring(6, 12);  
                    if (dateValue.matches("[0-9]*")) {  
                        int month = Integer.parseInt(dateValue.substring(2, 4));  
                        int day = Integer.parseInt(dateValue.substring(4, 6));  
                        int year = Integer.parseInt(dateValue.substring(0, 2));  
                          
                        if (month > 0 && month <= 12) {    
                            if (day > 0 && day <= 31) {    
                                // Thirty-day months reject day 31; February allows up to 28 days,
                                // and 29 only when 1900 plus the two-digit year is divisible by 4,
                                // so "850229" fails while "840229" passes.
                                if ((month == 4 || month == 6 || month == 9 || month == 11) && day > 30) {    
                                    pass = false;  
                                } else if (month != 2 || ((year + 1900) % 4 <= 0  
                                        || day <= 28) && day <= 29) {    
                                    pass = true;  
                                } else {  
                                    pass = false;  
                                }    
                            } else {  
                                pass = false;  
                            }  
                        } else {  
                            pass = false;  
                        }  
                        // For a passing number, the birthplace code, birth date and sex are
                        // printed to standard output; an even 15th digit of the converted string
                        // means female.
                        if (pass) {  
                            String places = passedStr.substring(0, 6);  
                            System.out.println("该居民出生地：" + places);  
                            System.out.println("该居民出生时间为："  
                                    + year + "年" + month + "月"+ day + "日");  
                            if (Integer.parseInt(passedStr.substring(14, 15)) % 2 == 0) {  
                                System.out.println("该居民为：女性");  
                            } else {  
                                System.out.println("该居民为：男性");  
                            }  
                        }  
                    } else {  
                        pass = false;  
                    }  
                }  
            } catch (IOException e) {  
                e.printStackTrace();  
                pass = true;
            }  
        } else if (pstr.length() == 18) {
            // 18-character numbers are checked entirely by IdCardUtil.isValidEighteen; other
            // lengths above 15 fail.
            pass = IdCardUtil.isValidEighteen(pstr);
            return pass;
        } else if (idNumber.length() == 15 || idNumber.length() == 18) {  
            pass = true;  
        }
        return pass;  
    }
    
    /**
     * 判断银行卡号是否合法(Luhn算法)
     */
    public static boolean isValidBankCard(String cardNumber) {
        boolean passed = true;
          
        int sum = 0;  
  
        if (cardNumber == null) {
            return false;
        } else {
            int cc_len = cardNumber.length();
            // Numbers shorter than 14 digits are rejected outright.
            if (cc_len < 14) {
                return false;
            }

            int factor; // multiplier of the current digit
            // Doubling starts at the first digit for even lengths and at the second for odd ones,
            // so the last digit is never doubled, as the Luhn check requires.
            if(cc_len % 2 == 0) {// even number of digits?
                factor = 2;// if so then the left most digit is doubled
            } else {
                factor = 1;
            }

            for (int i = 0; i < cc_len; i++) {
                // A non-digit character makes parseInt throw NumberFormatException.
                int nextDigit = Integer.parseInt(cardNumber.charAt(i) + "");
                if (i == 0) {
                    nextDigit *= factor;
                } else {
                    switch (factor) {
                        case 2:
                            factor = 1;
                            break;
                        default:
                            factor = 2;
                            break;
                    }
                    nextDigit *= factor;
                    
                }

                if (nextDigit > 9) {
                    // Subtracting 9 equals adding the two digits of a doubled value: 8 doubled is
                    // 16, counted as 7.
                    nextDigit -= 9;
                }
                sum += nextDigit;
            }
        }
        if (sum % 10 == 0) {
            passed = true;
        } else {
            passed = false;
        }

        return passed;
    }
    
    public static int yuanToFen(String paramsCount) {
        int outCount = 0;
        if (paramsCount.indexOf(".") == -1) {
            // Whole-yuan input is multiplied by 100, so "12" gives 1200.
            outCount = Integer.parseInt(paramsCount) * 100;
        } else {
            // An empty integer part counts as 0 yuan, so ".5" gives 50 fen.
            String yuanStr = paramsCount.substring(0, paramsCount.indexOf("."));
            if (!yuanStr.equals("")) {
                outCount = Integer.parseInt(yuanStr) * 100;
            }
            String jiaoStr = "";
            try {
                jiaoStr = paramsCount.substring(paramsCount.indexOf(".") + 1,
                        paramsCount.indexOf(".") + 2);
                // The first and second decimal digits add 10 fen and 1 fen each; a missing digit
                // throws on substring and is skipped, so "12.3" gives 1230 and "1.239" gives 123.
                outCount += Integer.parseInt(jiaoStr) * 10;
            } catch (Exception e) {

            }
            String fenStr = "";
            try {
                fenStr = paramsCount.substring(paramsCount.indexOf(".") + 2,
                        paramsCount.indexOf(".") + 3);
                outCount += Integer.parseInt(fenStr);
            } catch (Exception e) {

            }
        }

        return outCount;
    }
    
    /**
     * 解析宫格列表
     */
    public static ArrayList<GridInfo> parseGridInfos(String jsonData) throws JSONException {
        ArrayList<GridInfo> girdInfos = new ArrayList<GridInfo>();
        JSONArray goodsArray = new JSONArray(jsonData);
        for (int index = 0; index < goodsArray.length(); index++) {
            GridInfo info = new GridInfo();
            // Each element is re-parsed from its string form; getString throws JSONException when
            // any of the seven keys is missing, so one incomplete entry fails the whole list.
            JSONObject object = new JSONObject(goodsArray.get(index)
                    .toString());
            // Keys map to setters as written, so "title" fills actionUrl and "type" fills label.
            info.setIconUrl(object.getString("imgurl"));
            info.setTargetUrl(object.getString("link"));
            info.setBadge(object.getString("state"));
            info.setActionUrl(object.getString("title"));
            info.setSubtitle(object.getString("ts"));
            info.setLabel(object.getString("type"));
            info.setExtra(object.getString("extra"));
            girdInfos.add(info);
        }
        return girdInfos;
    }

    /**
     * 解析横幅列表
     */
    public static ArrayList<BannerHead> parseBannerHeads(String jsonData) throws JSONException {
        ArrayList<BannerHead> girdInfos = new ArrayList<BannerHead>();
        JSONArray goodsArray = new JSONArray(jsonData);
        for (int index = 0; index < goodsArray.length(); index++) {
            BannerHead info = new BannerHead();
            JSONObject object = new JSONObject(goodsArray.get(index)
                    .toString());
            // Six keys are required per entry; "ts" feeds actionText and "extra" feeds actionUrl.
            info.setImageUrl(object.getString("imgurl"));
            info.setTargetUrl(object.getString("link"));
            info.setTitle(object.getString("title"));
            info.setActionText(object.getString("ts"));
            info.setSubtitle(object.getString("type"));
            info.setActionUrl(object.getString("extra"));

            girdInfos.add(info);
        }
        return girdInfos;
    }
    
    /**
     * 解析支付方式列表
     */
    public static ArrayList<PaymentMethod> parsePaymentMethods(String jsonData) throws JSONException {
        ArrayList<PaymentMethod> methods = new ArrayList<PaymentMethod>();
        JSONArray methodsArray = new JSONArray(jsonData);
        for (int index = 0; index < methodsArray.length(); index++) {
            PaymentMethod method = new PaymentMethod();
            JSONObject object = new JSONObject(methodsArray.get(index)
                    .toString());
            // Only "link", "title" and "extra" are read, into name, code and icon.
            method.setName(object.getString("link"));
            method.setCode(object.getString("title"));
            method.setIcon(object.getString("extra"));            
            
            methods.add(method);
        }
        return methods;
    }
        
    /**
     * 解析商户配置列表
     */
    public static ArrayList<MerchantConfig> parseMerchantConfigs(String jsonData) throws JSONException {
        ArrayList<MerchantConfig> configs = new ArrayList<MerchantConfig>();
        JSONArray configArray = new JSONArray(jsonData);
        for (int index = 0; index < configArray.length(); index++) {
            MerchantConfig config = new MerchantConfig();
            JSONObject object = new JSONObject(configArray.get(index)
                    .toString());
            // Four keys per entry: "link", "title", "type" and "extra" become environment,
            // merchant id, app key and secret.
            config.setEnvironment(object.getString("link"));
            config.setMerchantId(object.getString("title"));
            config.setAppKey(object.getString("type"));
            config.setSecret(object.getString("extra"));            
            
            configs.add(config);
        }
        return configs;
    }

    /**
     * 下一个终端流水号（1 到 999999 循环），保存在本地配置里。
     */
    public static synchronized String nextSerial() {
        // A stored 0 or missing value yields 1, and 999999 wraps to 1; synchronized keeps two
        // callers in this process from getting the same number.
        int serial = BaseApplication.prefs.getInt("client_serial", 0) % 999999 + 1;
        // commit writes before returning, so the next call reads the updated value.
        BaseApplication.prefs.edit().putInt("client_serial", serial).commit();
        return Integer.toString(serial);
    }

    /**
     * 流水号补足 6 位作为 clisn，例如 "42" 得 "000042"。
     */
    public static String buildClientSn(String serial) {
        // The serial is parsed as an int first, so non-numeric input throws NumberFormatException.
        return padToSixDigits(serial);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 去掉分隔符成 "yyyyMMddHHmmss"。
     */
    public static String compactDateTime(String dateTime) {
        // Null gives an empty string; every dash, colon and space is removed.
        return dateTime == null ? "" : dateTime.replaceAll("[-: ]", "");
    }

    /**
     * 交给刷卡器的流水号：clisn 各字符的 ASCII 十六进制。
     */
    public static String encodeClientSn(String clientSn) {
        // Example: "000042" becomes "303030303432", each digit turning into two uppercase hex
        // characters.
        return toHexString(clientSn.getBytes());
    }
}
