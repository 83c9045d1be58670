/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), a closed SDK that no registry
 * serves. It shares nothing: it records what the app gives it. A platform added by the app (the WeChat entries), with its name, icon,
 * kind and click listener.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners.OnCustomPlatformClickListener;

public class CustomPlatform {

    public final String name;
    public final int icon;
    /** true for the WeChat timeline ("circle") entry, false for a chat. */
    public final boolean circle;
    public final OnCustomPlatformClickListener clickListener;

    public CustomPlatform(String name, int icon, boolean circle,
            OnCustomPlatformClickListener clickListener) {
        this.name = name;
        this.icon = icon;
        this.circle = circle;
        this.clickListener = clickListener;
    }
}
