/*
 * Parses a settlement summary into the Bundle: a shortened settle_date, today's totals from the
 * 000000 entry, and a trade list rebuilt from column headers and rows, which goes to ListCache.
 * Each section is optional and read only when present under data on a 0000 reply. json_return is 1
 * when parsing succeeds for any code, and -1 on empty input or an exception.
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
 * 结算信息
 */
public final class SettlementResponse extends RequestCallback {

	public SettlementResponse(Handler handler) {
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

				if (respcd != null && respcd.equals("0000")) {
					/* 如果data存在才解析，否则（比如空数据0000）不解析data内容 */
					if (jsonObj.has("data")) {
						// data
						String data = jsonObj.getString("data");

						if (data != null && !data.equals("")) {
							jsonObj = new JSONObject(data);
							// settle_date
							if (jsonObj.has("settle_date")) {
								// Keeps the text after the first hyphen, so "a-b-c" becomes "b-c".
								// A value with no hyphen stays whole, because indexOf returns -1
								// and substring(0) copies it.
								bundle.putString("settle_date", jsonObj.getString("settle_date")
										.substring(jsonObj.getString("settle_date").indexOf("-") + 1));
							}

							// todaystat
							if (jsonObj.has("todaystat")) {

								String todaystat = jsonObj.getString("todaystat");

								if (todaystat != null && !todaystat.equals("")) {

									JSONObject todayObj = new JSONObject(todaystat);

									// Totals are taken only from the 000000 key and only when both
									// sum and count exist, so a partial entry leaves both out.
									if (todayObj.has("000000")) {
										JSONObject totalStat = todayObj.getJSONObject("000000");
										if (totalStat.has("txamtsum") && totalStat.has("txcnt")) {
											bundle.putString("tradeAmountSum", totalStat.getString("txamtsum"));
											bundle.putString("tradeCount", totalStat.getString("txcnt"));
										}
									}
								}

							}

							// tradelist
							if (jsonObj.has("tradelist")) {
								String tradelist = jsonObj.getString("tradelist");

								if (tradelist != null && !tradelist.equals("")) {
									JSONObject listObj = new JSONObject(tradelist);

									String head = listObj.getString("head");
									String body = listObj.getString("body");

									JSONArray jsonHead = new JSONArray(head);
									JSONArray jsonBodyArray = new JSONArray(body);

									HashMap<String, Object> map;
									ArrayList<HashMap<String, Object>> dataCache = new ArrayList<HashMap<String, Object>>();
									JSONArray bodyArray;
									// Rows are arrays matched to head by position: head ["x","y"]
									// with row ["1","2"] gives {x=1, y=2}, and a row shorter than
									// head simply lacks the later keys.
									for (int i = 0; i < jsonBodyArray.length(); i++) {
										map = new HashMap<String, Object>();
										bodyArray = jsonBodyArray.getJSONArray(i);
										for (int j = 0; j < bodyArray.length(); j++) {
											map.put(jsonHead.optString(j), bodyArray.optString(j));
										}
										dataCache.add(map);
									}
									// No key is written when there are no rows, so callers must
									// treat a missing json_cache_key as an empty list.
									if (dataCache.size() > 0) {
										String refKey = ListCache.getInstance().put(dataCache);
										bundle.putString("json_cache_key", refKey);
									}
								}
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
				e.printStackTrace();
				bundle.putInt("json_return", -1);
			}
		} else {
			bundle.putInt("json_return", -1);
			QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
		}

		return bundle;
	}
}
