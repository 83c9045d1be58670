/*
 * POSTs, through the base default method, the mobile number stored in the given preferences
 * together with the channel passed at construction; the Bundle is not read.
 */
package net.cyrabex.android.request;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;

/**
 * 上报开始注册的手机号和安装渠道（UMENG_CHANNEL）。
 */
public final class ChannelUploadRequest extends RegisterRequest {
    private final SharedPreferences preferences;
    private final String channel;

    public ChannelUploadRequest(SharedPreferences preferences, String channel) {
        this.preferences = preferences;
        this.channel = channel;
    }

    @Override
    protected final String getPath() {
        return "/reg/v1/channel";
    }

    @Override
    protected final void putParams(Bundle b, Map<String, Object> params) {
        // Read when the parameters are built, not at construction, so the latest saved number is
        // used; if none is saved, an empty string is sent.
        params.put("mobile", preferences.getString("mobile", ""));
        params.put("channel", channel);
    }
}
