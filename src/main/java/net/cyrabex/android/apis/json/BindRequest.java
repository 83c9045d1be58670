/*
 * Builds the parameters for a POST to the bind endpoint from optional Bundle fields, and turns the
 * JSON reply into a Bundle carrying the reply's code and message. The two overrides do not depend
 * on each other: buildParams reads only the caller's Bundle, and parseResponse reads only the
 * reply text.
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
 * 绑定请求
 */
public final class BindRequest extends NetworkRequest{

    @Override
    protected final Bundle parseResponse(String jsonStr) {
        Bundle bd = new Bundle();
        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                // Both getString calls throw when their key is absent or the text is not a JSON
                // object, and control then goes to the catch. respcd is never compared to a
                // success code here, so any reply carrying both keys returns json_return 1.
                JSONObject jsonObj = new JSONObject(jsonStr);
                //获取顶层respcd是否成功
                String respcd = jsonObj.getString("respcd");
                String resperr = jsonObj.getString("resperr");
                bd.putString("respCode", respcd);
                bd.putString("resperr", resperr);
                bd.putInt("json_return", 1);
                return bd;
            } catch (Exception e) {
                QfLog.logException(e);
            }

            // Reached only after an exception, because the success path returns early.
            bd.putInt("json_return", -1);
        } else {
            bd.putInt("json_return", -1);
            QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
        }

        return bd;
    }

    @Override
    protected final Map<String, Object> buildParams(Bundle b) {
        // LinkedHashMap keeps insertion order, so the optional fields come before request_url,
        // http_method and response.
        Map<String, Object> params = new LinkedHashMap<String, Object>();

        try {
            // Each field is copied only when the caller put it in the Bundle. A value stored under
            // another type comes back from getString as null.
            if (b.containsKey("apptype")) {
                params.put("apptype", b.getString("apptype"));
            }
            if (b.containsKey("platform")) {
                params.put("platform", b.getString("platform"));
            }
            if (b.containsKey("buid")) {
                params.put("buid", b.getString("buid"));
            }
            if (b.containsKey("bcid")) {
                params.put("bcid", b.getString("bcid"));
            }

            params.put("request_url", AppConfig.apiBaseUrl + "/app/v1/bind");
            params.put("http_method", "post");
            params.put("response", 1);
        } catch (Exception e) {
            QfLog.logException(e);
            // If anything above throws, response is set to 7. Entries added before the exception
            // stay in the map.
            params.put("response", 7);
        }

        return params;
    }
}
