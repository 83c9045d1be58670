/*
 * Parses a reply that carries only a status: respcd and resperr are copied into the returned
 * Bundle as respCode and resperr, and json_return is 1 when both were read, or -1 when the text is
 * empty or parsing fails.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import org.json.JSONObject;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.QfLog;

/**
 * 基础的回报类，一些不需要具体解析数据类型的可使用此类
 * 
 * 
 */
public final class BaseResponse extends RequestCallback {

	public BaseResponse(Handler handler) {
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
				bundle.putInt("json_return", 1);
			} catch (Exception e) {
				QfLog.logException(e);
				// getString throws when respcd or resperr is missing, so a reply lacking either
				// field ends here with -1, not with 1 and blank fields.
				bundle.putInt("json_return", -1);
			}
		} else {
			bundle.putInt("json_return", -1);
			QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
		}
		return bundle;
	}

}
