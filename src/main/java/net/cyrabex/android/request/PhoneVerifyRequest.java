/*
 * POSTs, through the base default method, the Bundle's mobile value to the send-code path.
 */
package net.cyrabex.android.request;

import android.os.Bundle;

import java.util.Map;

/**
 * 向手机号发送短信验证码。
 */
public final class PhoneVerifyRequest extends RegisterRequest {

    @Override
    protected final String getPath() {
        return "/reg/v1/mobile/sendcode";
    }

    @Override
    protected final void putParams(Bundle b, Map<String, Object> params) {
        params.put("mobile", b.getString("mobile"));
    }
}
