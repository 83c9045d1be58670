/*
 * GETs the category list with no parameters and caches the reply text.
 */
package net.cyrabex.android.request;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;

/**
 * 查询经营大类，data 为 [{code, name}]；成功时缓存到注册资料的 mccaJson。
 */
public final class MccCategoryRequest extends RegisterRequest {
    private final SharedPreferences preferences;

    public MccCategoryRequest(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    protected final String getPath() {
        return "/reg/v1/mcca";
    }

    @Override
    protected final String getMethod() {
        return "get";
    }

    @Override
    protected final void putParams(Bundle b, Map<String, Object> params) {
    }

    @Override
    protected final void onData(String data) {
        // RegisterRequest calls this only for ok replies with data, so a failure never overwrites
        // the cache; commit writes synchronously on the calling thread.
        preferences.edit().putString("mccaJson", data).commit();
    }
}
