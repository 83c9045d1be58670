/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), a closed SDK that no registry
 * serves. It shares nothing: it records what the app gives it. One share service: its
 * configuration, the content and media to share, and how often the share board was opened.
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {

    private static SocializeConfig globalConfig;

    private final String descriptor;
    private String shareContent;
    private UMediaObject shareMedia;

    /** How often openShare was called, and the last activity it was called from. */
    public int shareBoardOpened;
    public Activity lastShareActivity;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }

    /** Sets the configuration that every service uses. */
    public void setGlobalConfig(SocializeConfig config) {
        globalConfig = config;
    }

    public SocializeConfig getConfig() {
        synchronized (UMSocialService.class) {
            if (globalConfig == null) {
                globalConfig = new SocializeConfig();
            }
            return globalConfig;
        }
    }

    public void setShareContent(String content) {
        this.shareContent = content;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareMedia(UMediaObject media) {
        this.shareMedia = media;
    }

    public UMediaObject getShareMedia() {
        return shareMedia;
    }

    public void openShare(Activity activity, boolean forceLogin) {
        shareBoardOpened++;
        lastShareActivity = activity;
    }
}
