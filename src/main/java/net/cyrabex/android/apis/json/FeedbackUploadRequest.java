/*
 * Defines the request that posts a certificate record. buildParams copies the listed keys from the
 * caller's bundle and adds the target URL, the post method and the response flag. parseResponse
 * turns the reply into a bundle that holds the returned objectId.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.engine.NetworkRequest;
import net.cyrabex.android.util.QfLog;

import org.json.JSONObject;

/**
 * 提交大额交易的签购单照片记录：comments、syssn、userid、upload_time、has_checked、upload_from、
 * certificatePic（已上传图片的文件名）。
 */
public final class FeedbackUploadRequest extends NetworkRequest {

    /**
     * The order here is the order of the parameters, because they go into a LinkedHashMap.
     */
    private static final String[] KEYS = { "comments", "syssn", "userid",
            "upload_time", "has_checked", "upload_from", "certificatePic" };

    @Override
    protected final Bundle parseResponse(String jsonStr) {
        Bundle bd = new Bundle();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString gives an empty string when objectId is absent, and that still counts as
            // json_return 1.
            bd.putString("objectId", jsonObj.optString("objectId"));
            bd.putInt("json_return", 1);
        } catch (Exception e) {
            QfLog.logException(e);
            bd.putInt("json_return", -1);
        }
        return bd;
    }

    @Override
    protected final Map<String, Object> buildParams(Bundle b) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        for (String key : KEYS) {
            // Keys missing from the bundle are left out rather than sent empty.
            if (b.containsKey(key)) {
                params.put(key, b.getString(key));
            }
        }
        params.put("request_url", AppConfig.apiBaseUrl + "/1/classes/certificate");
        params.put("http_method", "post");
        params.put("response", 1);
        return params;
    }
}
