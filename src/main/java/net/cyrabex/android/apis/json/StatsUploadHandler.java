/*
 * Handles the reply to a card reader statistics upload. When the ret field is OK, it records an
 * update in BaseApplication.dataEngine using the last ten characters of the device serial and the
 * cache prefix with %update appended. The serial and prefix come from the constructor and are
 * fixed for the instance.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.QfLog;

import org.json.JSONObject;

/**
 * 刷卡器统计信息上传
 */
public final class StatsUploadHandler extends RequestCallback {
    /**
     * Must hold at least ten characters on success, or substring throws and the catch sets
     * json_return -1.
     */
    private String deviceSn = "";
    private String cachePrefix = "";

    public StatsUploadHandler(String cachePrefix, String deviceSn, Handler handler) {
        super(handler);
        this.deviceSn = deviceSn;
        this.cachePrefix = cachePrefix;
    }

    @Override
    protected final Bundle parseJson(String jsonStr) {
        Bundle bd = new Bundle();
        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // A reply without ret throws here and ends with json_return -1.
                String respStr = jsonObj.getString("ret");
                QfLog.logInfo("respStr = " + respStr);
                if (respStr != null && respStr.equals("OK")) {
                    QfLog.logInfo("\u4fdd\u5b58\u5237\u5361\u5668\u7edf\u8ba1\u4fe1\u606f\u6210\u529f");
                    // 以设备号后10位为键记录已更新
                    BaseApplication.dataEngine.putString(deviceSn.substring(deviceSn.length() - 10), cachePrefix + "%update");
                }
                // This return carries no json_return, both when ret is OK and when it is anything
                // else.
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
