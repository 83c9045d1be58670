/*
 * Sends bankcode and citycode from the caller's Bundle as a GET to the branches path; a missing
 * key puts a null value into params.
 */
package net.cyrabex.android.request;

import android.os.Bundle;

import java.util.Map;

/**
 * 查询某银行在某城市的开户网点，data 为 [{code, name}]。
 */
public final class BankRequest extends RegisterRequest {

    @Override
    protected final String getPath() {
        return "/reg/v1/bank/branches";
    }

    @Override
    protected final String getMethod() {
        return "get";
    }

    @Override
    protected final void putParams(Bundle b, Map<String, Object> params) {
        params.put("bankcode", b.getString("bankcode"));
        params.put("citycode", b.getString("citycode"));
    }
}
