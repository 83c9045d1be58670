/*
 * Converts 15-digit resident ID numbers to 18 digits and checks the last character of 18-digit
 * ones; both rely on checkCode, which maps the weighted sum of the first 17 digits modulo 11 to a
 * check character.
 */
package net.cyrabex.android.util;

import java.io.IOException;

/**
 * 居民身份证号码：15 位转 18 位，18 位校验码检查（GB 11643 加权和模 11）。
 */
public final class IdCardUtil {

    private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

    private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

    private IdCardUtil() {
    }

    /** 18 位号码前 17 位的校验码 */
    private static char checkCode(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        // E.g. a remainder of 2 selects 'X'; both public methods confirm 17 digits before calling
        // this.
        return CHECK_CODES[sum % 11];
    }

    /** 15 位号码转成 18 位（出生年份补 19，末尾加校验码）；含非数字时抛出 IOException */
    public static String convertFifteen(String id15) throws IOException {
        if (id15 == null || id15.length() != 15 || !id15.matches("[0-9]{15}")) {
            throw new IOException("invalid 15-digit id");
        }
        // "19" is inserted after the six-digit region code, in front of the two-digit birth year.
        String first17 = id15.substring(0, 6) + "19" + id15.substring(6);
        return first17 + checkCode(first17);
    }

    /** 18 位号码：前 17 位为数字且校验码正确 */
    public static boolean isValidEighteen(String id18) {
        if (id18 == null || id18.length() != 18 || !id18.substring(0, 17).matches("[0-9]{17}")) {
            return false;
        }
        return Character.toUpperCase(id18.charAt(17)) == checkCode(id18.substring(0, 17));
    }
}
