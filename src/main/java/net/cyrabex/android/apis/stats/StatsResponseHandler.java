/*
 * Extends RequestCallback's parsing for the merchant stats reply, adding to the inherited result
 * Bundle after super.onDataParsed runs. It adds a shortened settle date, today's total amount and
 * count, and the trade list as rows cached in ListCache. A malformed part throws JSONException to
 * the caller, and values already put stay in result.
 */
package net.cyrabex.android.apis.stats;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.ListCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回json结果的处理器，支持和商户统计页的服务器结果
 * 
 */
public final class StatsResponseHandler extends RequestCallback {

	/**
	 * 返回json结果的处理器构造方法，支持和商户统计页的服务器结果
	 */
	public StatsResponseHandler(Handler handler) {
		super(handler);
	}
	
	/*
	 * 数据已经被解析，接下来解析json数据
	 */
	@Override
	protected final void onDataParsed(String jsonStr) throws JSONException {
		super.onDataParsed(jsonStr);
		
		if (jsonStr != null && !jsonStr.equals("")) {
			JSONObject json = new JSONObject(jsonStr);
			
			if (json.has("settle_date")) {
				// Keeps everything after the first hyphen, so "A-B-C" becomes "B-C". With no
				// hyphen, indexOf returns -1 and the whole string is kept.
				String dateStamp = json.getString("settle_date").substring(json.getString("settle_date").indexOf("-") + 1);
				result.putString("settle_date", dateStamp);
			}

			if (json.has("todaystat")) {
				String statParam = json.getString("todaystat");
				if (statParam != null && !statParam.equals("")) {
					JSONObject statJson = new JSONObject(statParam);
					// Today's figures are read only from the "000000" entry. txamtsum and txcnt
					// must both be present, or neither is copied.
					if (statJson.has("000000")) {
						JSONObject todayStatJson = statJson
								.getJSONObject("000000");
						if (todayStatJson.has("txamtsum")
								&& todayStatJson.has("txcnt")) {
							result.putString(
									"tradeAmountSum",
									todayStatJson.getString("txamtsum"));
							result.putString(
									"tradeCount",
									todayStatJson.getString("txcnt"));
						}
					}

				}
			}

			if (json.has("tradelist")) {
				String tradelistString = json.getString("tradelist");
				if (tradelistString != null && !tradelistString.equals("")) {
					JSONObject tradeJson = new JSONObject(tradelistString);
					String tradeHead = tradeJson.getString("head");
					String tradeBody = tradeJson.getString("body");
					JSONArray head = new JSONArray(tradeHead);
					JSONArray body = new JSONArray(tradeBody);
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					// Each body row becomes a map keyed by the head names, matched by column
					// position. optString yields "" for a missing index, so with head ["a","b"]
					// the row ["1","2","3"] gives {a=1, b=2, ""=3}. A row shorter than head just
					// lacks the trailing keys.
					for (int i = 0; i < body.length(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						JSONArray items = body.getJSONArray(i);
						for (int j = 0; j < items.length(); j++) {
							map.put(head.optString(j), items.optString(j));
						}
						list.add(map);
					}
					// The list is cached under a fresh random UUID and only that key goes into the
					// Bundle. An empty body stores nothing and sets no key.
					if (list.size() > 0) {
						String key = ListCache.getInstance().put(list);
						result.putString("json_cache_key", key);
					}
				}
			}
		}
	}

}
