/*
 * Reduces a reply to pass or fail by comparing respcd with PictureDirectories.defaultPin, and
 * writes success or fail plus a json_return code into the Bundle.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import org.json.JSONObject;

import net.cyrabex.android.base.PictureDirectories;
import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

/**
 * 检查返回码是否成功
 * 
 */
public final class ResultCheckResponse extends RequestCallback {

	public ResultCheckResponse(Handler handler) {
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
				// A mismatch gives json_return 5 rather than 1, so callers can tell a rejected
				// request from a parse error (-1). Neither respCode nor resperr is copied.
				if (!respcd.equals(PictureDirectories.defaultPin)) {
					// 失败
					bundle.putInt("json_return", 5);
					bundle.putString("success", "fail");
				} else {
					bundle.putString("success", "success");
					// On a match, a ListCache entry is created from null and its key is still
					// handed out as json_cache_key.
					String refKey = ListCache.getInstance().put(null);
					bundle.putString("json_cache_key", refKey);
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
