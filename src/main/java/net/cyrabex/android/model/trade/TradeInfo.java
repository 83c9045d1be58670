/*
 * Queries a single trade at /trade/tradeinfo by client serial and date time, optionally narrowed
 * by system serial, then parses the nested "trade" object in the reply. The outer busicd 180300
 * and respcd 0000 only show that the query itself succeeded. The trade's own respcd is returned
 * separately as "retcd", together with its "cancel" value. Selected fields of the trade are then
 * passed to setters on BaseApplication.merchantModel.
 */
package net.cyrabex.android.model.trade;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取单笔的交易记录
 */
public class TradeInfo extends BaseTrade {
	public TradeInfo(Context context, String clisn, String syssn, String txdtm) {
		super(context);
		try {
			// clisn and txdtm are sent as given.
			params.put("busicd", "180300").put("clisn", clisn)
					.put("txdtm", txdtm);
			// With a null syssn the key is omitted entirely, so the lookup uses clisn and txdtm
			// alone.
			if (syssn != null) {
				params.put("syssn", syssn);
			}
			params.put("clitm", CommonUtil.b());

			requestParams.put("url", BaseApplication.apiUrl
					+ "/trade/tradeinfo");

			requestParams.put("data", params.toString());

			// Only set when every put succeeded.
			status = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析单笔交易记录的返回结果
	 * 
	 * @return HashMap
	 */
	public final HashMap parseTradeInfoResponse() {
		HashMap result = new HashMap();
		result.put("error", true);
		result.put("timeout", false);

		// Passes 1 and pageCount, and the result is wrapped in new String before validation.
		response = new String(waitForResponse(1,
				BaseApplication.pageCount));
		// An invalid reply sets timeout true, while error stays true.
		if (isResponseValid(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				responseBusinessCode = obj.getString("busicd");
				responseCode = obj.getString("respcd");
				result.put("respCode", responseCode);

				if (responseBusinessCode
						.equalsIgnoreCase("180300")
						&& responseCode.equalsIgnoreCase("0000")) {
					if (obj.getString("trade") != null) {
						// getString turns the trade value into JSON text, which is parsed again,
						// so a nested object or a string holding JSON both work.
						JSONObject obj2 = new JSONObject(
								obj.getString("trade"));
						// retcd and cancel are required, and a missing one jumps to the outer
						// catch with error true. resperr inside the trade is optional.
						result.put("retcd", obj2.getString("respcd"));

						try {
							result.put("resperr", obj2.getString("resperr"));
						} catch (Exception e) {
						}

						result.put("cancel", obj2.getString("cancel"));

						try {
							// i is called with "" before the real value. If chnlusernm is missing,
							// the exception is caught here and parsing continues with only the
							// empty-string call made.
							BaseApplication.merchantModel.i("");
							BaseApplication.merchantModel.i(obj2
									.getString("chnlusernm"));

						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// Same pattern for mchntnm: h gets "" first, and a missing key does
							// not stop the parse.
							BaseApplication.merchantModel.h("");
							BaseApplication.merchantModel.h(obj2
									.getString("mchntnm"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						// s and m are called only when the trade contains syssn or trackdata, so a
						// missing key never throws here.
						if (obj2.has("syssn")) {
							BaseApplication.merchantModel.s(obj2
									.getString("syssn"));
						}
						if (obj2.has("trackdata")) {
							BaseApplication.merchantModel.m(obj2
									.getString("trackdata"));
						}
						result.put("error", false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			result.put("timeout", true);
		}

		return result;
	}
}
