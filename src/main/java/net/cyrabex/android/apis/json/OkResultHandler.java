/*
 * Treats a reply as success only when its whole text is OK, setting json_return 1. Null or empty
 * text sets json_return -1. Any other text returns the Bundle with no json_return at all.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.QfLog;

/**
 * 纯文本"OK"响应处理
 */
public final class OkResultHandler extends RequestCallback {

    public OkResultHandler(Handler handler) {
        super(handler);
    }

    @Override
    protected final Bundle parseJson(String jsonStr) {
        Bundle bd = new Bundle();
        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                // The match is exact and case-sensitive, so surrounding whitespace or a JSON body
                // is not OK.
                if (jsonStr.equals("OK")) {
                    bd.putInt("json_return", 1);
                    return bd;
                }
            } catch (Exception e) {
                QfLog.logException(e);
                bd.putInt("json_return", -1);
            }
        } else {
            bd.putInt("json_return", -1);
            QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
        }
        return bd;
    }
}
