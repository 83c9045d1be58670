/*
 * Builds the upload request for one member trade from string values in a Bundle, then turns the
 * JSON reply into a result Bundle. buildParams stores the trade's syssn in a field, and
 * parseResponse copies it into the result. This tells the caller which trade the reply belongs to.
 * For this to work, buildParams must run before parseResponse on the same instance. The field
 * holds only the most recent syssn, so one instance carries one request at a time.
 */
package net.cyrabex.android.member;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.engine.NetworkRequest;
import net.cyrabex.android.util.QfLog;

import org.json.JSONObject;

/**
 * 把一笔会员交易传到会员服务器（POST /membercard/v2/trade/add：customer_id、syssn、amount、
 * method、trade_time、mobile）。应答里带回这笔的 syssn，成功后调用方据此删掉本地待传记录。
 */
public final class TradeCallback extends NetworkRequest {
    private final Context context;
    /**
     * Written by buildParams and read by parseResponse. The reply is therefore tagged with the
     * syssn of the last request built on this instance.
     */
    private String syssn;

    public TradeCallback(Context context) {
        this.context = context;
    }

    @Override
    protected final Map<String, Object> buildParams(Bundle b) {
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        syssn = b.getString("syssn");
        // Only keys that the bundle holds as non-null strings are sent. A value stored under
        // another type reads as null from getString and is left out. LinkedHashMap keeps this key
        // order in the request.
        for (String key : new String[] { "customer_id", "syssn", "amount", "method", "trade_time", "mobile" }) {
            if (b.getString(key) != null) {
                param.put(key, b.getString(key));
            }
        }
        param.put("request_url", AppConfig.apiBaseUrl + "/membercard/v2/trade/add");
        param.put("http_method", "post");
        param.put("response", 1);
        return param;
    }

    @Override
    protected final Bundle parseResponse(String jsonStr) {
        Bundle bd = new Bundle();
        bd.putString("syssn", syssn);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // getString throws when respcd is missing, so such a reply ends as json_return -1.
            // resperr is optional and becomes an empty string when absent.
            bd.putString("respCode", jsonObj.getString("respcd"));
            bd.putString("resperr", jsonObj.optString("resperr"));
            bd.putInt("json_return", 1);
        } catch (Exception e) {
            QfLog.logException(e);
            bd.putInt("json_return", -1);
        }
        return bd;
    }
}
