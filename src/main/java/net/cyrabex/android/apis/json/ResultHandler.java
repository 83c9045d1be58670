/*
 * Checks a JSON reply for respcd and resperr and passes both on without reading any payload.
 * json_return is 1 whenever both keys parse, whatever the code, and -1 when the text is empty, is
 * not a JSON object or lacks either key.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.QfLog;

import org.json.JSONObject;

/**
 * json响应处理，不解析返回数据
 */
public final class ResultHandler extends RequestCallback {

    /**
     * Hands the Handler to RequestCallback; no state of its own.
     */
    public ResultHandler(Handler handler) {
        super(handler);
    }

    @Override
    protected final Bundle parseJson(String jsonStr) {
        Bundle bd = new Bundle();
        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                // A missing respcd or resperr throws and sends control to the catch, where
                // json_return becomes -1.
                JSONObject jsonObj = new JSONObject(jsonStr);
                //获取顶层respcd是否成功
                String respcd = jsonObj.getString("respcd");
                String resperr = jsonObj.getString("resperr");
                bd.putString("respCode", respcd);
                bd.putString("resperr", resperr);
                if (respcd != null && respcd.equals("0000")) {
                    if (jsonObj.has("data")) {
                        String data = jsonObj.getString("data");
                        if (data != null && !data.equals("")) {
                        }
                    }
                }
                // Callers learn success or failure only through respCode, because json_return is 1
                // for every code.
                bd.putInt("json_return", 1);
                return bd;
            } catch (Exception e) {
                QfLog.logException(e);
            }

            bd.putInt("json_return", -1);
        } else {
            bd.putInt("json_return", -1);
            QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
        }
        return bd;
    }

}
