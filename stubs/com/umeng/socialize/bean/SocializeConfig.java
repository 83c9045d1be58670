/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), a closed SDK that no registry
 * serves. It shares nothing: it records what the app gives it. The share board's configuration: platforms, SMS and mail entries, the
 * Sina SSO handler and the custom platforms added to it.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private boolean shareSms;
    private boolean shareMail;
    private UMSsoHandler sinaSsoHandler;
    private final List<CustomPlatform> customPlatforms = new ArrayList<CustomPlatform>();

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
    }

    public SHARE_MEDIA[] getPlatforms() {
        return platforms;
    }

    public void setShareSms(boolean shareSms) {
        this.shareSms = shareSms;
    }

    public boolean isShareSms() {
        return shareSms;
    }

    public void setShareMail(boolean shareMail) {
        this.shareMail = shareMail;
    }

    public boolean isShareMail() {
        return shareMail;
    }

    public void setSinaSsoHandler(UMSsoHandler handler) {
        this.sinaSsoHandler = handler;
    }

    public UMSsoHandler getSinaSsoHandler() {
        return sinaSsoHandler;
    }

    public List<CustomPlatform> getCustomPlatforms() {
        return customPlatforms;
    }
}
