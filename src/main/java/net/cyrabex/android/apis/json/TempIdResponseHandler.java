/*
 * Turns a pay-server JSON reply into a Bundle for RequestCallback. respcd and resperr are copied
 * as respCode and resperr, a temp_id is lifted out of the nested data object on success, and
 * json_return reports whether the parse worked.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.QfLog;

import org.json.JSONObject;

/**
 * 返回json结果的处理器
 * 
 */
public final class TempIdResponseHandler extends RequestCallback {

	public TempIdResponseHandler(Handler handler) {
		super(handler);
	}

	@Override
	protected final Bundle parseJson(String jsonStr) {
		Bundle data = new Bundle();
		String respcd;
		String resperr;
		// json_return is 1 whenever the reply parses, whatever respcd says; it is -1 only for null
		// or empty input, non-JSON text, or a missing required key such as respcd or resperr.
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject json = new JSONObject(jsonStr);

				respcd = json.getString("respcd");
				resperr = json.getString("resperr");

				data.putString("respCode", respcd);
				data.putString("resperr", resperr);

				if (respcd != null && respcd.equals("0000")) {
					if (json.has("data")) {

						// getString returns a nested object as text, which is parsed again, so
						// temp_id is copied only when data holds an object with that key.
						String tempData = json.getString("data");

						if (tempData != null && !tempData.equals("")) {
							JSONObject tempJson = new JSONObject(tempData);
							if (tempJson.has("temp_id")) {
								data.putString("temp_id",
										tempJson.getString("temp_id"));
							}
						}

					}
					data.putInt("json_return", 1);
				} else {
					data.putInt("json_return", 1);
				}

			} catch (Exception ex) {
				QfLog.logException(ex);
				data.putInt("json_return", -1);
			}
		} else {
			data.putInt("json_return", -1);
			QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
		}
		return data;
	}

}
