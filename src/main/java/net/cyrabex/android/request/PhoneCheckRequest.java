/*
 * GETs the check path with the Bundle's mobile value; the caller reads the result from the parsed
 * ok flag.
 */
package net.cyrabex.android.request;

import android.os.Bundle;

import java.util.Map;

/**
 * 查询手机号能否注册（已注册的号码应答失败）。
 */
public final class PhoneCheckRequest extends RegisterRequest {

    @Override
    protected final String getPath() {
        return "/reg/v1/mobile/check";
    }

    @Override
    protected final String getMethod() {
        return "get";
    }

    @Override
    protected final void putParams(Bundle b, Map<String, Object> params) {
        params.put("mobile", b.getString("mobile"));
    }
}
