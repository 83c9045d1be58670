/*
 * GETs the subcategories of one category, whose code is fixed at construction, and caches the
 * reply per category.
 */
package net.cyrabex.android.request;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;

/**
 * 查询某经营大类下的小类，data 为 [{code, name, provision}]；成功时缓存到 mccJson + 大类编号。
 */
public final class MccSubCategoryRequest extends RegisterRequest {
    private final SharedPreferences preferences;
    /**
     * Sent as the mcca parameter and appended to the cache key, e.g. code 12 is cached under
     * mccJson12, one entry per category.
     */
    private final String categoryCode;

    public MccSubCategoryRequest(SharedPreferences preferences, String categoryCode) {
        this.preferences = preferences;
        this.categoryCode = categoryCode;
    }

    @Override
    protected final String getPath() {
        return "/reg/v1/mcc";
    }

    @Override
    protected final String getMethod() {
        return "get";
    }

    @Override
    protected final void putParams(Bundle b, Map<String, Object> params) {
        params.put("mcca", categoryCode);
    }

    @Override
    protected final void onData(String data) {
        // Reached only for ok replies with data, so a failed request leaves any earlier cache for
        // this category untouched.
        preferences.edit().putString("mccJson" + categoryCode, data).commit();
    }
}
