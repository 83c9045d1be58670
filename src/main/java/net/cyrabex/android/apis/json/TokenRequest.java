/*
 * Builds the parameters for a GET to the token endpoint from optional apptype and renew values,
 * and turns the JSON reply into a Bundle. For code 0000 the Bundle carries access_token; every
 * reply that parses also carries respCode and resperr. The two overrides do not depend on each
 * other.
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
 * 获取token
 */
public final class TokenRequest extends NetworkRequest {

    @Override
    protected final Bundle parseResponse(String jsonStr) {
        Bundle bd = new Bundle();
        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                // A missing respcd or resperr throws, and the catch then sets json_return -1.
                JSONObject jsonObj = new JSONObject(jsonStr);
                //获取顶层respcd是否成功
                String respcd = jsonObj.getString("respcd");
                String resperr = jsonObj.getString("resperr");
                bd.putString("respCode", respcd);
                bd.putString("resperr", resperr);
                // Other codes still return json_return 1 without access_token, so callers must
                // check respCode.
                if (respcd != null && respcd.equals("0000")) {
                    String data = null;
                    if (jsonObj.has("data")) {
                        data = jsonObj.getString("data");
                        // data is JSON text parsed a second time. An empty value leaves
                        // access_token unset.
                        if (data != null && !data.equals("")) {
                            JSONObject dataObj = new JSONObject(data);
                            if (dataObj.has("access_token")) {
                                bd.putString("access_token", dataObj.getString("access_token"));
                            }
                        }
                    }
                }
                bd.putInt("json_return", 1);
                return bd;
            } catch (Exception e) {
                QfLog.logException(e);
            }

            // Reached only after an exception, because success returns above.
            bd.putInt("json_return", -1);
        } else {
            bd.putInt("json_return", -1);
            QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
        }
        return bd;
    }

    @Override
    protected final Map<String, Object> buildParams(Bundle b) {
        // build request parameters
        Map<String, Object> param = new LinkedHashMap<String, Object>();

        try {
            // Each value is copied only when present. getString returns null when the key holds
            // another type, so a non-string renew is sent as null.
            if (b.containsKey("apptype")) {
                param.put("apptype", b.getString("apptype"));
            }
            if (b.containsKey("renew")) {
                param.put("renew", b.getString("renew"));
            }

            // LinkedHashMap keeps apptype and renew ahead of the fixed request_url, http_method
            // and response entries.
            param.put("request_url", AppConfig.apiBaseUrl + "/app/v1/token");
            param.put("http_method", "get");
            param.put("response", 1);
            return param;
        } catch (Exception e) {
            QfLog.logException(e);
            // Any exception sets response to 7 and returns the partly filled map instead of
            // throwing.
            param.put("response", 7);
            return param;
        }

    }
}
