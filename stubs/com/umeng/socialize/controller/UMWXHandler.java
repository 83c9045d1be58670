/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), a closed SDK that no registry
 * serves. It shares nothing: it records what the app gives it. The WeChat entries of the share
 * board: the app id, link and title used for WeChat shares, and the custom platforms added to the
 * share configuration.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.controller.listener.SocializeListeners.OnCustomPlatformClickListener;

public class UMWXHandler {

    public static String WX_APPID;
    public static String CONTENT_URL;
    public static String CONTENT_TITLE;

    UMWXHandler(Context context) {
    }

    public void addWXCustomPlatform(UMSocialService service, String name, int icon,
            boolean circle, OnCustomPlatformClickListener listener) {
        service.getConfig().getCustomPlatforms()
                .add(new CustomPlatform(name, icon, circle, listener));
    }
}
