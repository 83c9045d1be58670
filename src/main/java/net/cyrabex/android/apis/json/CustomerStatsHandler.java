/*
 * Parses the customer statistics reply into a flat Bundle. It holds respCode and resperr from the
 * top level and, for code 0000 only, total_customer_count, total_trade_count, regular_count and
 * membercard_count from data. Each count is copied as a string only when present, so every data
 * key is optional to the caller.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.QfLog;

import org.json.JSONObject;

/**
 * 获取会员统计
 */
public final class CustomerStatsHandler extends RequestCallback {

    public CustomerStatsHandler(Handler handler) {
        super(handler);
    }

    @Override
    protected final Bundle parseJson(String jsonStr) {
        Bundle bd = new Bundle();
        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                //获取顶层respcd是否成功
                String respcd = jsonObj.getString("respcd");
                String resperr = jsonObj.getString("resperr");
                bd.putString("respCode", respcd);
                bd.putString("resperr", resperr);
                // Other codes still return json_return 1, so success is judged by respCode.
                if (respcd != null && respcd.equals("0000")) {
                    String data = null;
                    if (jsonObj.has("data")) {
                        data = jsonObj.getString("data");
                        // data comes back as JSON text and is parsed a second time. An empty
                        // string leaves out all four counts.
                        if (data != null && !data.equals("")) {
                            JSONObject dataObj = new JSONObject(data);
                            if (dataObj.has("total_customer_count")) {
                                bd.putString("total_customer_count", dataObj.getString("total_customer_count"));
                            }
                            if (dataObj.has("total_trade_count")) {
                                bd.putString("total_trade_count", dataObj.getString("total_trade_count"));
                            }
                            if (dataObj.has("regular_count")) {
                                bd.putString("regular_count", dataObj.getString("regular_count"));
                            }
                            if (dataObj.has("membercard_count")) {
                                bd.putString("membercard_count", dataObj.getString("membercard_count"));
                            }
                        }
                    }
                }
                // A missing respcd or resperr, or data that is not an object, throws before this
                // point and gives json_return -1 instead.
                bd.putInt("json_return", 1);
                return bd;
            } catch (Exception e) {
                QfLog.logException(e);
            }

            // Only reached after an exception, because success returns above.
            bd.putInt("json_return", -1);
        } else {
            bd.putInt("json_return", -1);
            QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
        }
        return bd;
    }

}
