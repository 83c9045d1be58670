/*
 * Resolves and creates the app's folders under external storage; each getter returns a path
 * string, or null when storage is not mounted. Each getter rebuilds its path from the storage root
 * and creates every missing level with mkdir, one level at a time. Also holds tunable static
 * numbers, one of which EmvPaymentHandler passes as the reversal retry count.
 */
package net.cyrabex.android.base;

import android.os.Environment;

import java.io.File;

import net.cyrabex.android.util.QfLog;

final public class StoragePaths {
    public static int maxCacheBytes = 500000;

    public static int maxItemsPerPage = 50;

    public static int maxRetries = 20;

    public static int minRetries = 2;

    public static int threadCount = 1;

    /**
     * Passed as the retry count of the reversal request started in handleScriptFailure.
     */
    public static int defaultMode = 0;

    public static int defaultLevel = 0;

    /**
     * Ends with a separator, so appending "cache" gives member/cache.
     */
    public static final String memberDirName = "member" + File.separator;

    public static final String userDirName = "user" + File.separator;

    public static final String shopDirName = "shop" + File.separator;

    public static boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }


    /**
     * 获取照片目录
     */
    public static String getPicturesDirectory() {
        String targetPath = null;

        // Levels are created parent first because mkdir makes only one directory; skipping a
        // parent step would leave the child missing on a fresh device.
        if (isStorageMounted()) {
            targetPath = getExternalStorageRoot() + File.separator
                    + "qianfang";
            File root_dir = new File(targetPath);
            if (!root_dir.exists()) {
                root_dir.mkdir();
            }
            // This result keeps a trailing separator.
            targetPath += File.separator + "pictures"
                    + File.separator;
            File file = new File(targetPath);
            if (!file.exists()) {
                file.mkdir();
            }
        }

        return targetPath;
    }

    /**
     * 会员照片缓存
     */
    public static String getMemberCacheDirectory() {
        // Four levels: app folder, pictures, member, cache, giving
        // <root>/<app>/pictures/member/cache with no trailing separator, unlike
        // getPicturesDirectory.
        String targetPath = null;

        if (isStorageMounted()) {
            targetPath = getExternalStorageRoot() + File.separator
                    + "qianfang";
            File root_dir = new File(targetPath);
            if (!root_dir.exists()) {
                root_dir.mkdir();
            }
            targetPath += File.separator + "pictures"
                    + File.separator;
            File picture_dir = new File(targetPath);
            if (!picture_dir.exists()) {
                picture_dir.mkdir();
            }

            targetPath += memberDirName;
            File member_dir = new File(targetPath);
            if (!member_dir.exists()) {
                member_dir.mkdir();
            }

            targetPath += "cache";
            File cache_dir = new File(targetPath);
            if (!cache_dir.exists()) {
                cache_dir.mkdir();
            }
            QfLog.logError("会员头像缓存目录  : "+targetPath);
        }

        return targetPath;
    }

    /**
     * Two levels, app folder then userphoto; the result keeps its trailing separator.
     */
    public static String getUserPhotoDirectory() {
        String targetPath = null;

        if (isStorageMounted()) {

            targetPath = getExternalStorageRoot() + File.separator
                    + "qianfang";
            File root_dir = new File(targetPath);
            if (!root_dir.exists()) {
                root_dir.mkdir();
            }

            targetPath += File.separator + "userphoto"
                    + File.separator;
            File picture_dir = new File(targetPath);
            if (!picture_dir.exists()) {
                picture_dir.mkdir();
            }

        }
        return targetPath;
    }

    /**
     * Same chain as the member cache but under userphoto, reusing memberDirName, so the result is
     * <root>/<app>/userphoto/member/cache. It writes the same log text as the member cache.
     */
    public static String getUserPhotoCacheDirectory() {
        String targetPath = null;

        if (isStorageMounted()) {
            targetPath = getExternalStorageRoot() + File.separator
                    + "qianfang";
            File root_dir = new File(targetPath);
            if (!root_dir.exists()) {
                root_dir.mkdir();
            }
            targetPath += File.separator + "userphoto"
                    + File.separator;
            File picture_dir = new File(targetPath);
            if (!picture_dir.exists()) {
                picture_dir.mkdir();
            }

            targetPath += memberDirName;
            File member_dir = new File(targetPath);
            if (!member_dir.exists()) {
                member_dir.mkdir();
            }

            targetPath += "cache";
            File cache_dir = new File(targetPath);
            if (!cache_dir.exists()) {
                cache_dir.mkdir();
            }
            
            QfLog.logError("会员头像缓存目录  : "+targetPath);

        }
        return targetPath;
    }

    /**
     * Two levels ending in shopphoto, with a trailing separator.
     */
    public static String getShopPhotoDirectory() {
        String targetPath = null;

        if (isStorageMounted()) {

            targetPath = getExternalStorageRoot() + File.separator
                    + "qianfang";
            File root_dir = new File(targetPath);
            if (!root_dir.exists()) {
                root_dir.mkdir();
            }

            targetPath += File.separator + "shopphoto"
                    + File.separator;
            File picture_dir = new File(targetPath);
            if (!picture_dir.exists()) {
                picture_dir.mkdir();
            }
        }
        return targetPath;

    }

    /**
     * Two levels ending in banner, with a trailing separator.
     */
    public static String getBannerDirectory() {
        String targetPath = null;

        if (isStorageMounted()) {

            targetPath = getExternalStorageRoot() + File.separator
                    + "qianfang";
            File root_dir = new File(targetPath);
            if (!root_dir.exists()) {
                root_dir.mkdir();
            }

            targetPath += File.separator + "banner"
                    + File.separator;
            File picture_dir = new File(targetPath);
            if (!picture_dir.exists()) {
                picture_dir.mkdir();
            }
        }
        return targetPath;
    }

    /**
     * 根目录 <root>/qianfang/（带结尾分隔符），未挂载时为 null
     */
    public static String getRootPath() {
        String targetPath = null;
        if (isStorageMounted()) {
            targetPath = getExternalStorageRoot() + File.separator + "qianfang";
            File root_dir = new File(targetPath);
            if (!root_dir.exists()) {
                root_dir.mkdir();
            }
            targetPath += File.separator;
        }
        return targetPath;
    }

    /**
     * Checks the mount state itself and returns null when storage is not mounted; each caller has
     * already checked before using it.
     */
    private static String getExternalStorageRoot() {
        String storagePath = null;
        if (isStorageMounted()) {
            storagePath = Environment.getExternalStorageDirectory().toString();
        }
        return storagePath;
    }
}
