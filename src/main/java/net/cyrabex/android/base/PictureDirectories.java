/*
 * Builds external-storage picture paths as strings without creating any folder, returning null
 * when storage is not mounted; it also holds shared constant values.
 */
package net.cyrabex.android.base;

import android.os.Environment;

public final class PictureDirectories {

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
    
    /*
     * 跟图片存放相关的路径
     */
    public static String getPicturesPath() {
        String path = isSdCardMounted() ? Environment
                .getExternalStorageDirectory().getPath() : null;
        if (path == null) {
            return null;
        }
        // The path ends with a separator, so getMemberCachePath can append its folder directly.
        path += "/qianfang/pictures/";
        return path;
    }


    // 本地头像路径
    public static String getMemberCachePath() {
        String path = getPicturesPath();
        return path == null ? null : path + "member/";
    }

    public final static Object defaultPin = "0000";
    public final static Object regTraceUrl = "http://fx.service.example/1/classes/reg_trace";
    public final static Object certificateUrl = "http://fx.service.example/1/classes/certificate";
}
