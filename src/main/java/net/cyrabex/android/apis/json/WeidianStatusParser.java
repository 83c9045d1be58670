/*
 * Reads the shop service-status reply into a Bundle. It copies respCode and resperr. miaoStatus
 * defaults to -1 and takes data.status only when data is an object holding that key. json_return
 * is 1 on success and -1 for empty text or any parse error.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.QfLog;

import org.json.JSONObject;

/**
 * 微店开通状态 (/shop/v1/service_status)
 * <p>
 * 返回: {"respcd","resperr","data":{"status":0|1}}。bundle 中 "miaoStatus":
 * -1 无此项, 0 未开通, 其他 已开通。
 */
public final class WeidianStatusParser extends RequestCallback {

	public WeidianStatusParser(Handler handler) {
		super(handler);
	}

	@Override
	protected final Bundle parseJson(String jsonStr) {
		Bundle bundle = new Bundle();
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				String respcd = jsonObj.getString("respcd");
				String resperr = jsonObj.getString("resperr");
				bundle.putString("respCode", respcd);
				bundle.putString("resperr", resperr);
				int status = -1;
				if (jsonObj.has("data")) {
					// optJSONObject gives null when data is not an object (for example JSON null),
					// which leaves status at -1 instead of throwing.
					JSONObject data = jsonObj.optJSONObject("data");
					if (data != null && data.has("status")) {
						// A status that isn't a number makes getInt throw, so the whole reply gets
						// json_return -1.
						status = data.getInt("status");
					}
				}
				bundle.putInt("miaoStatus", status);
				bundle.putInt("json_return", 1);
			} catch (Exception e) {
				QfLog.logException(e);
				bundle.putInt("json_return", -1);
			}
		} else {
			bundle.putInt("json_return", -1);
			QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
		}
		return bundle;
	}

}
