/*
 * Parses a list of settlement records. Each entry of data.records becomes a SettlementInfo, and
 * the whole list is put into one map under orderList, stored in ListCache, with its key placed in
 * the Bundle as json_cache_key. json_return is 1 for any reply that parses, including non-success
 * codes and replies without records, and -1 for empty input or any exception.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cyrabex.android.beans.SettlementInfo;
import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 结算记录列表
 * 
 */
public final class OrderListResponse extends RequestCallback {

	public OrderListResponse(Handler handler) {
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

				// The three checks form one condition, so a success reply without data, or any
				// other code, falls through to json_return 1 without a cache key.
				if (respcd != null && respcd.equals("0000") && jsonObj.has("data")) {
					String data = jsonObj.getString("data");

					if (data != null && !data.equals("")) {
						jsonObj = new JSONObject(data);
						if (jsonObj.has("records")) {
							JSONArray jsonArray = jsonObj.getJSONArray("records");
							List<SettlementInfo> orderList = new ArrayList<SettlementInfo>();
							ArrayList<HashMap<String, Object>> dataCache = new ArrayList<HashMap<String, Object>>();
							HashMap<String, Object> valueMap = new HashMap<String, Object>();
							// Every record must have all seven string fields and a period object;
							// one incomplete record throws and discards the whole list, giving -1.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject record = jsonArray.getJSONObject(i);
								String bankaccount = record.getString("bankaccount"); // 银行账号
								String status = record.getString("status"); // 结算状态
								String name = record.getString("name"); // 结算账号名称
								String payamt = record.getString("payamt"); // 结算金额
								String bankname = record.getString("bankname"); // 银行名称
								String paydate = record.getString("paydate"); // 支付日期
								String expectdate = record.getString("expectdate"); // 预计结算日期
								JSONObject periodObj = record.getJSONObject("period");
								String id = null; // 结算批次号
								String start = null; // 开始时间
								String end = null; // 结束时间
								// Inside period each field is optional and stays null when absent,
								// so SettlementInfo may receive a null id, start or end.
								if (periodObj.has("id")) {
									id = periodObj.getString("id");
								}
								if (periodObj.has("start")) {
									start = periodObj.getString("start");
								}
								if (periodObj.has("end")) {
									end = periodObj.getString("end");
								}

								SettlementInfo orderInfo = new SettlementInfo();
								orderInfo.setBankAccount(bankaccount);
								orderInfo.setStatus(status);
								orderInfo.setName(name);
								orderInfo.setPayAmount(payamt);
								orderInfo.setBankName(bankname);
								orderInfo.setPayDate(paydate);
								orderInfo.setAccountTimeId(id);
								orderInfo.setExpectDate(expectdate);
								orderInfo.setPeriodStart(start);
								orderInfo.setPeriodEnd(end);
								orderList.add(orderInfo);
							}
							// An empty records array still produces a cache entry that holds an
							// empty list, unlike the head/body parsers, which cache nothing when
							// there are no rows.
							valueMap.put("orderList", orderList);
							dataCache.add(valueMap);
							String refKey = ListCache.getInstance().put(dataCache);
							bundle.putString("json_cache_key", refKey);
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
