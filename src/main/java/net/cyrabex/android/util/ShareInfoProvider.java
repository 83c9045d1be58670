/*
 * Builds the parameters for sharing a link: a URL formed from AppConfig.shopUrl followed by the
 * current user's id, offset by a fixed key and written in letters. The constructor reads the user
 * id from the application session once. getShareParams then fills a map with that URL and with the
 * title, description and icon resources from AppConfig. encodeId turns the number into a
 * letters-only string over a 52-character alphabet.
 */
package net.cyrabex.android.util;

import android.content.Context;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.function.share.ShareProvider;

public final class ShareInfoProvider extends ShareProvider {
    private static ShareInfoProvider instance = null;

    private String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private char[] alphabetChars = null;
    private final java.math.BigInteger key = new java.math.BigInteger("20141314654321");
    private int shareId;

    private ShareInfoProvider(Context context) {
        super(context);

        // Kept as an array so encodeId can map each digit value to a letter by index.
        alphabetChars = alphabet.toCharArray();

        // Read only here, so a provider keeps the id of the user who was logged in when it was
        // built.
        shareId = Integer.valueOf(BaseApplication.instance.userSession.getUserId());
    }

    // The instance is never stored, so every call builds a new provider.
    public static ShareInfoProvider getInstance(Context context) {
        if (instance == null) {
            return new ShareInfoProvider(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Map<String, Object> getShareParams() {
        String id = encodeId(shareId);
        String desc = AppConfig.shareDescription;
        Map<String, Object> map = new HashMap<String, Object>();
        // No separator is added between shopUrl and the encoded id.
        map.put("webpageUrl", AppConfig.shopUrl + id);
        map.put("title", AppConfig.shareSubject);
        map.put("description", desc);
        map.put("thumbId", AppConfig.defaultIconRes);
        map.put("thumbCornerId", AppConfig.shareIconRes);

        QfLog.logInfo("微信分享页面要跳转的URL" + map.get("webpageUrl"));

        return map;
    }

    // Writes the offset id in base 52, least significant digit first.
    public String encodeId(int itemId) {
        BigInteger baseNumber = new BigInteger(String.valueOf(itemId));
        baseNumber.add(key);

        List<Integer> list = new ArrayList<Integer>();
        // step is 52, the size of the alphabet.
        BigInteger step = new BigInteger("" + alphabet.length());
        baseNumber = baseNumber.add(key);

        // Example: a value of 110 is 2 * 52 + 6, so digit 6 is listed first and then 2, which
        // gives "gc".
        while (baseNumber.compareTo(step) == 1) {
            BigInteger mod[] = baseNumber.divideAndRemainder(step);
            list.add(mod[1].intValue());
            baseNumber = mod[0];
        }
        // The remaining quotient becomes the last and most significant letter.
        list.add(baseNumber.intValue());
        StringBuffer sb = new StringBuffer();
        for (int i : list) {
            sb.append(alphabetChars[i]);
        }
        return sb.toString();
    }
}
