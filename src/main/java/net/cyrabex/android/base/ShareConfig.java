/*
 * Builds the social-sharing configuration from public mutable static flags.
 */
package net.cyrabex.android.base;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

import java.util.ArrayList;
import java.util.List;

final public class ShareConfig {
    public static boolean qzoneEnabled = false;
    public static boolean sinaEnabled = true;
    public static boolean tencentEnabled = false;
    public static boolean renrenEnabled = false;
    public static boolean doubanEnabled = false;
    public static boolean smsShareEnabled = false;
    public static boolean mailShareEnabled = false;


    /**
     * Reads the flags at call time, so changes must be made before calling. Each enabled flag adds
     * its platform in a fixed order, and the SMS and mail flags pass straight through. With the
     * defaults, only one flag is true, so the platform array has one entry.
     */
    public static final SocializeConfig buildShareConfig() {
        SocializeConfig config = new SocializeConfig();

        List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

        if (qzoneEnabled) {
            platforms.add(SHARE_MEDIA.QZONE);
        }
        if (sinaEnabled) {
            platforms.add(SHARE_MEDIA.SINA);
        }
        if (tencentEnabled) {
            platforms.add(SHARE_MEDIA.TENCENT);
        }
        if (renrenEnabled) {
            platforms.add(SHARE_MEDIA.RENREN);
        }
        if (doubanEnabled) {
            platforms.add(SHARE_MEDIA.DOUBAN);
        }

        config.setPlatforms(platforms.toArray(new SHARE_MEDIA[platforms.size()]));

        config.setShareSms(smsShareEnabled);
        config.setShareMail(mailShareEnabled);

        return config;
    }

}
