/*
 * Parses a trade summary whose data.tradeinfo holds a head array of column names and a body array
 * of rows. Each row becomes a map keyed by the matching heading, and the rows are cached in
 * ListCache. json_return is 1 for any parsed reply and -1 on empty input or an exception.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

/**
 * 交易汇总信息返回解析
 * 
 */
public final class TradeInfoResponse extends RequestCallback {

	public TradeInfoResponse(Handler handler) {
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

				// The three checks form one condition, so any non-success code or missing data
				// skips straight to json_return 1 without a cache key.
				if (respcd != null && respcd.equals("0000") && jsonObj.has("data")) {
					String data = jsonObj.getString("data");
					if (data != null && !data.equals("")) {
						jsonObj = new JSONObject(data);
						if (jsonObj.has("tradeinfo")) {
							String tradeinfo = jsonObj.getString("tradeinfo");
							if (tradeinfo != null && !tradeinfo.equals("")) {
								jsonObj = new JSONObject(tradeinfo);
								// head and body are required once tradeinfo is non-empty; a
								// missing one throws and yields -1.
								String head = jsonObj.getString("head");
								String body = jsonObj.getString("body");

								JSONArray jsonHead = new JSONArray(head);
								JSONArray jsonBodyArray = new JSONArray(body);

								HashMap<String, Object> map;
								ArrayList<HashMap<String, Object>> dataCache = new ArrayList<HashMap<String, Object>>();
								JSONArray bodyArray;
								for (int i = 0; i < jsonBodyArray.length(); i++) {
									map = new HashMap<String, Object>();
									bodyArray = jsonBodyArray.getJSONArray(i);
									for (int j = 0; j < bodyArray.length(); j++) {
										// optString turns a non-string cell, such as a number,
										// into its text instead of throwing, so every map value is
										// a String.
										map.put(jsonHead.optString(j), bodyArray.optString(j));
									}
									dataCache.add(map);
								}
								// An empty body caches nothing and writes no key, so callers must
								// treat a missing json_cache_key as no rows.
								if(dataCache.size() > 0){
									String refKey = ListCache.getInstance().put(dataCache);
									bundle.putString("json_cache_key", refKey);
								}
							}
						}
					}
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

}
