/*
 * Sends the mobile number and the SMS code the user typed to the verify path, taking both values
 * from the caller's Bundle.
 */
package net.cyrabex.android.request;

import android.os.Bundle;

import java.util.Map;

/**
 * 校验手机号收到的短信验证码。
 */
public final class SmsCodeRequest extends RegisterRequest {

    @Override
    protected final String getPath() {
        return "/reg/v1/mobile/verify";
    }

    @Override
    protected final void putParams(Bundle b, Map<String, Object> params) {
        params.put("mobile", b.getString("mobile"));
        params.put("code", b.getString("code"));
    }
}
