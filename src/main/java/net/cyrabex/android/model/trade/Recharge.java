/*
 * Builds a recharge request from card data, amount, date time and a phone number held in
 * BaseApplication.merchantModel, and posts it to /trade/recharge. parseRechargeResponse accepts
 * only a reply echoing busicd 500000 with respcd 0000. In that case it copies amount, merchant and
 * channel user names, issuer bank, system serial and track data into merchantModel, then clears
 * "error". Unlike the pre-authorization parsers, the result map never gets syssn, card or errorMsg
 * entries.
 */
package net.cyrabex.android.model.trade;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.model.object.CurrentPayment;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值的请求
 */
public class Recharge extends BaseTrade {
	public Recharge(Context context) {
		super(context);
		try {
			CurrentPayment payment = BaseApplication.merchantModel;
			// merchantModel must be non-null, since the NullPointerException from its getters is
			// not caught here.
			params.put("busicd", "500000")
					.put("trackdata", payment.l())
					.put("cardpin", payment.m()).put("mac", payment.s())
					.put("clisn", payment.t()).put("txamt", payment.o())
					.put("txdtm", payment.p())
					.put("phonenum", payment.x());

			params.put("clitm", CommonUtil.b());
			requestParams.put("url", BaseApplication.apiUrl
					+ "/trade/recharge");
			appendUserInfoToUrl();
			requestParams.put("data", params.toString());

			// Only reached when every put succeeded, so status 1 means the request data is
			// complete.
			status = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析充值的返回结果
	 * 
	 * @return HashMap
	 */
	public final HashMap parseRechargeResponse() {
		HashMap result = new HashMap();
		result.put("error", true);
		result.put("timeout", false);
		response = waitForResponse(0,
				BaseApplication.listLimit);

		// A rejected reply sets timeout true, with error still true.
		if (isResponseValid(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				responseBusinessCode = obj.getString("busicd");
				responseCode = obj.getString("respcd");
		
				// resperr is optional, and the empty catch drops it when absent.
				try {
					result.put("resperr", obj.getString("resperr"));
				} catch (Exception e) {

				}

				result.put("respCode", responseCode);

				CurrentPayment payment;

				// Any other busicd or respcd leaves error true, with respCode still returned.
				if (responseBusinessCode
						.equalsIgnoreCase("500000")
						&& responseCode.equalsIgnoreCase("0000")) {
					// Only these five fields plus trackdata are read. A missing one throws to the
					// outer catch, leaving error true and earlier fields assigned.
					amount = obj.getString("txamt");
					merchantName = obj.getString("mchntnm");
					channelUserName = obj.getString("chnlusernm");
					issuerBank = obj.getString("issuerbank");
					systemSerial = obj.getString("syssn");

					payment = BaseApplication.merchantModel;

					payment.q(amount);
					payment.h(merchantName);
					payment.i(channelUserName);
					payment.s(systemSerial);
					payment.p(issuerBank);
					payment.m(obj.getString("trackdata"));

					BaseApplication.merchantModel = payment;

					result.put("error", false);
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
