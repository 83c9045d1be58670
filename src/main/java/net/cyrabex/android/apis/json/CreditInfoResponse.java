/*
 * Turns a credit-card account reply into one map of fee rates, risk limits and settlement details,
 * stores it in ListCache and puts the returned key into the Bundle as json_cache_key. respCode and
 * resperr are copied once both are read, and the data object is parsed only when respcd is "0000".
 * json_return is 1 whenever the JSON was read without error, whatever the response code, and -1 on
 * empty input or any exception. Callers must therefore check respCode on their own.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

/**
 * 信用卡回报接口
 */
public final class CreditInfoResponse extends RequestCallback {

	public CreditInfoResponse(Handler handler) {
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
							ArrayList<HashMap<String, Object>> dataCache = new ArrayList<HashMap<String, Object>>();
							HashMap<String, Object> valueMap = new HashMap<String, Object>();
							// 信用卡回款手续费率
							if (jsonObj.has("creditmaxfee")) {
								valueMap.put("creditmaxfee", jsonObj.getString("creditmaxfee"));
							}
							if (jsonObj.has("maxfee")) {
								valueMap.put("maxfee", jsonObj.getString("maxfee"));
							}
							// 结算手续费率
							if (jsonObj.has("creditratio")) {
								valueMap.put("creditratio", jsonObj.getString("creditratio"));
							}
							if (jsonObj.has("feeratio")) {
								valueMap.put("feeratio", jsonObj.getString("feeratio"));
							}

							// 风控数据
							JSONObject riskData = jsonObj.getJSONObject("risk_data");
							// 当天信用卡可收款额度
							String amt_per_credit = riskData.getString("amt_per_credit");
							// 当月信用卡交易限额
							String month_credit_amt = riskData.getString("month_credit_amt");
							// 当天借记卡可收款额度
							String amt_per_debit = riskData.getString("amt_per_debit");
							// 当月信用卡交易可收款余额
							String month_credit_remain_amt = riskData.getString("month_credit_remain_amt");
							String month_credit_amt2 = riskData.getString("month_credit_amt");
							valueMap.put("amt_per_credit", amt_per_credit);
							// The monthly limit goes into the map under month_amt_credit, which is
							// spelled differently from the JSON field, so readers must use this
							// key.
							valueMap.put("month_amt_credit", month_credit_amt);
							valueMap.put("amt_per_debit", amt_per_debit);
							valueMap.put("month_credit_remain_amt", month_credit_remain_amt);
							valueMap.put("month_amt_credit", month_credit_amt2);

							// settle_data
							JSONObject settle_data = jsonObj.getJSONObject("settle_data");
							// 银行账号
							if (settle_data.has("bankaccount")) {
								valueMap.put("bankaccount", settle_data.getString("bankaccount"));
							}
							// 结算状态
							if (settle_data.has("status")) {
								valueMap.put("status", settle_data.getString("status"));
							}
							// 结算账号名称
							if (settle_data.has("name")) {
								valueMap.put("name", settle_data.getString("name"));
							}
							// 结算金额
							if (settle_data.has("payamt")) {
								valueMap.put("payamt", settle_data.getString("payamt"));
							}
							// 银行名称
							if (settle_data.has("bankname")) {
								valueMap.put("bankname", settle_data.getString("bankname"));
							}
							// 批次号
							if (settle_data.has("period")) {
								// The period fields are flattened into the same map as id, start
								// and end, so they sit beside the other keys instead of in a
								// nested map.
								JSONObject periodObj = settle_data.getJSONObject("period");
								String id = null;
								String start = null;
								String end = null;
								if (periodObj.has("id")) {
									id = periodObj.getString("id");
									valueMap.put("id", id);
								}
								if (periodObj.has("start")) {
									start = periodObj.getString("start");
									valueMap.put("start", start);
								}
								if (periodObj.has("end")) {
									end = periodObj.getString("end");
									valueMap.put("end", end);
								}
							}
							// 支付日期
							if (settle_data.has("paydate")) {
								valueMap.put("paydate", settle_data.getString("paydate"));
							}
							// 预计结算日期
							if (settle_data.has("expectdate")) {
								valueMap.put("expectdate", settle_data.getString("expectdate"));
							}
							// All fields share one map, so the cache entry is a single-element
							// list keyed by a fresh random UUID.
							dataCache.add(valueMap);
							// The returned key is the caller's only way to reach the credit
							// values; the Bundle itself holds just the codes and this key.
							String refKey = ListCache.getInstance().put(dataCache);
							bundle.putString("json_cache_key", refKey);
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
				// A failure after respCode was stored still leaves respCode and resperr in the
				// Bundle next to json_return -1.
				bundle.putInt("json_return", -1);
			}
		} else {
			bundle.putInt("json_return", -1);
			QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
		}

		return bundle;
	}

}
