/*
 * Template for the registration requests. Subclasses supply the path, method and parameters, and
 * buildParams wraps them with the full URL, the method and a response value. parseResponse turns
 * the reply into a Bundle and hands the data of successful replies back through onData.
 */
package net.cyrabex.android.request;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.engine.NetworkRequest;
import net.cyrabex.android.util.QfLog;

import org.json.JSONObject;

/**
 * 自助注册向导的开放接口请求（AppConfig.apiBaseUrl + path）。
 * 应答 {respcd, resperr, data} 解析为 respCode、resperr、data（data 的 JSON 文本），
 * respcd 为 "0000" 时 ok 为 true；无法解析时 json_return 为 -1。
 */
abstract class RegisterRequest extends NetworkRequest {

    /** 接口路径 */
    protected abstract String getPath();

    /** 请求方法 get / post */
    protected String getMethod() {
        // Subclasses that do not override this are sent as POST.
        return "post";
    }

    /** 请求参数 */
    protected abstract void putParams(Bundle b, Map<String, Object> params);

    /** 成功应答的 data 文本，子类可借此缓存 */
    protected void onData(String data) {
    }

    @Override
    protected final Map<String, Object> buildParams(Bundle b) {
        // LinkedHashMap keeps insertion order, so subclass parameters come before request_url,
        // http_method and response.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        try {
            // A null Bundle is replaced by an empty one, so subclasses reading keys get null
            // instead of failing.
            putParams(b == null ? new Bundle() : b, params);
            params.put("request_url", AppConfig.apiBaseUrl + getPath());
            params.put("http_method", getMethod());
            params.put("response", 1);
        } catch (Exception e) {
            QfLog.logException(e);
            // After an exception the map may hold some subclass parameters but lack request_url,
            // and response is 7 instead of 1.
            params.put("response", 7);
        }
        return params;
    }

    @Override
    protected final Bundle parseResponse(String jsonStr) {
        Bundle bd = new Bundle();
        try {
            JSONObject json = new JSONObject(jsonStr);
            // getString throws when respcd is missing, so such a reply ends in the catch with
            // json_return -1.
            String respcd = json.getString("respcd");
            bd.putString("respCode", respcd);
            bd.putString("resperr", json.optString("resperr", ""));
            boolean ok = "0000".equals(respcd);
            bd.putBoolean("ok", ok);
            // data is kept as JSON text, e.g. an array stays as its JSON string; an explicit JSON
            // null is treated as absent.
            if (json.has("data") && !json.isNull("data")) {
                String data = json.get("data").toString();
                bd.putString("data", data);
                // onData runs only for ok replies and inside the try, so a subclass exception
                // yields json_return -1 while the keys already put remain.
                if (ok) {
                    onData(data);
                }
            }
            bd.putInt("json_return", 1);
        } catch (Exception e) {
            QfLog.logException(e);
            bd.putInt("json_return", -1);
        }
        return bd;
    }
}
