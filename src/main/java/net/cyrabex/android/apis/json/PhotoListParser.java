/*
 * Turns the photo list reply into a bundle for the handler given to the constructor. respcd and
 * resperr are copied first. On 0000 with a data object, each photo becomes a map and the list is
 * stored in ListCache. json_return is 1 whenever parsing succeeds, whatever the respcd, and -1 for
 * empty input or any parse error.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺相册图片列表 (/shop/v1/list_photo)
 * <p>
 * 返回: {"respcd","resperr","data":{"photos":[{"url","title","create_time","userid","status","intro"},...]}}。
 * 成功时列表放入 ListCache, bundle 中 "json_cache_key" 为其键; userid 与 status 为 Integer。
 */
public final class PhotoListParser extends RequestCallback {

	public PhotoListParser(Handler handler) {
		super(handler);
	}

	@Override
	protected final Bundle parseJson(String jsonStr) {
		Bundle bundle = new Bundle();
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				// getString throws if either field is missing; the catch then sets json_return to
				// -1 even when data is present.
				String respcd = jsonObj.getString("respcd");
				String resperr = jsonObj.getString("resperr");
				bundle.putString("respCode", respcd);
				bundle.putString("resperr", resperr);
				if (respcd != null && respcd.equals("0000") && jsonObj.has("data")) {
					JSONObject data = jsonObj.getJSONObject("data");
					ArrayList<HashMap<String, Object>> dataCache = new ArrayList<HashMap<String, Object>>();
					// A missing photos array still produces an empty cached list and a cache key.
					JSONArray photos = data.optJSONArray("photos");
					if (photos != null) {
						for (int i = 0; i < photos.length(); i++) {
							JSONObject photo = photos.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							putString(map, photo, "url");
							putString(map, photo, "title");
							putString(map, photo, "create_time");
							putString(map, photo, "intro");
							// getInt also accepts numeric strings, but a value that is not a
							// number throws and fails the whole parse.
							if (photo.has("userid")) {
								map.put("userid", Integer.valueOf(photo.getInt("userid")));
							}
							if (photo.has("status")) {
								map.put("status", Integer.valueOf(photo.getInt("status")));
							}
							dataCache.add(map);
						}
					}
					String refKey = ListCache.getInstance().put(dataCache);
					bundle.putString("json_cache_key", refKey);
				}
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

	/**
	 * Copies a field as a string only when it is present, so absent keys are left out of the map
	 * rather than mapped to empty strings.
	 */
	private static void putString(HashMap<String, Object> map, JSONObject photo, String key) {
		if (photo.has(key)) {
			map.put(key, photo.optString(key));
		}
	}

}
