/*
 * Extracts the merchant's remaining SMS count from data.sms_num into the Bundle as a string,
 * alongside respCode and resperr. json_return is 1 whenever the reply parses, and -1 on empty
 * input or an exception.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import org.json.JSONObject;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.QfLog;

/**
 * 获取商户短信余额
 * 
 */
public final class SmsCountResponse extends RequestCallback {

	public SmsCountResponse(Handler handler) {
		super(handler);
	}

	@Override
	protected Bundle parseJson(String jsonStr) {
		Bundle bundle = new Bundle();

		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);

				// respcd
				String respcd = jsonObj.getString("respcd");
				// resperr
				String resperr = jsonObj.getString("resperr");

				bundle.putString("respCode", respcd);
				bundle.putString("resperr", resperr);

				// 如果data存在才解析，否则（比如空数据0000）不解析data内容
				if (respcd != null && respcd.equals("0000")) {
					if (jsonObj.has("data")) {
						String data = jsonObj.getString("data");

						if (data != null && !data.equals("")) {
							jsonObj = new JSONObject(data);
							// sms_num is absent from the Bundle when the server omits it, even
							// though json_return is still 1, so readers must handle a missing
							// value.
							if (jsonObj.has("sms_num")) {
								bundle.putString("sms_num", jsonObj.getString("sms_num"));
							}
						}
					}
					// 返回结果
					bundle.putInt("json_return", 1);
				} else {
					// 返回结果
					bundle.putInt("json_return", 1);
				}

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
