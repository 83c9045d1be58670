/*
 * Defines the request for the log upload. buildParams forwards the json value when it is present
 * and adds the URL, the post method and the response flag. parseResponse copies respcd and resperr
 * into the bundle.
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
 * 上传本机的操作日志：参数 json 为日志记录数组（PushService.toJsonArray 的结果）。
 */
public final class LogUploadRequest extends NetworkRequest {

    @Override
    protected final Bundle parseResponse(String jsonStr) {
        Bundle bd = new Bundle();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // getString throws when respcd is missing, so such a reply gets json_return -1, while
            // a missing resperr only becomes an empty string.
            bd.putString("respCode", jsonObj.getString("respcd"));
            bd.putString("resperr", jsonObj.optString("resperr"));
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
        // Without a json key the request is still built, with only the fixed entries.
        if (b.containsKey("json")) {
            params.put("json", b.getString("json"));
        }
        params.put("request_url", AppConfig.apiBaseUrl + "/app/v1/log");
        params.put("http_method", "post");
        params.put("response", 1);
        return params;
    }
}
