/*
 * Builds a cancel request for a completed pre-authorization from BaseApplication.merchantModel
 * plus a caller-supplied contact, and posts it to /trade/pauthcp_cancel. The reply parser checks
 * the echoed busicd 203000 and respcd 0000. On success it stores the returned amount, names,
 * identifiers, serials, date time, track data and card expiry back into the same merchantModel
 * object. The result map always carries "error" and "timeout", adds respCode whenever the reply
 * parses, and adds syssn, card, errorMsg and the optional auth key only on success.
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
 * Pauth complete cancel 的请求
 */
public class PAuthCompleteCancel extends BaseTrade {
	/**
	 * Needs a non-null merchantModel holding the completed transaction, since its getters supply
	 * the orig* references, card data, MAC and signature, and only JSONException is caught.
	 */
	public PAuthCompleteCancel(Context context, String contact) {
		super(context);
		try {
			CurrentPayment payment = BaseApplication.merchantModel;
			params.put("busicd", "203000")
					.put("trackdata", payment.l())
					.put("cardpin", payment.m()).put("txamt", payment.o())
					.put("syssn", payment.q()).put("clisn", payment.t())
					.put("txdtm", payment.p())
					.put("origclisn", payment.w())
					.put("origbusicd", payment.u())
					.put("origdtm", payment.v()).put("mac", payment.s())
					.put("authid", payment.r())
					.put("signature", payment.f()).put("contact", contact);
			params.put("clitm", CommonUtil.b());
			requestParams.put("url", BaseApplication.apiUrl
					+ "/trade/pauthcp_cancel");
			appendUserInfoToUrl();
			requestParams.put("data", params.toString());
			// status becomes 1 only when building the JSON and requestParams all succeeded.
			status = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析预授权完成撤销的返回结果
	 * 
	 * @return HashMap
	 */
	public final HashMap parseAuthCompleteCancelResponse() {
		HashMap result = new HashMap();
		result.put("error", true);
		result.put("timeout", false);
		response = waitForResponse(0,
				BaseApplication.listLimit);

		// A rejected reply marks timeout true and leaves error true.
		if (isResponseValid(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				responseBusinessCode = obj.getString("busicd");
				responseCode = obj.getString("respcd");

				// respCode is recorded before the business check, so callers get it even when the
				// cancel failed.
				result.put("respCode", responseCode);

				// A missing resperr makes getString throw, and the empty catch just omits the key.
				try {
					result.put("resperr", obj.getString("resperr"));
				} catch (Exception e) {

				}

				CurrentPayment payment;
				// Both codes must match, compared case-insensitively. For example, busicd 203000
				// with respcd 0051 keeps error true.
				if (responseBusinessCode
						.equalsIgnoreCase("203000")
						&& responseCode.equalsIgnoreCase("0000")) {
					// Any of these getString calls throws on a missing key, skipping to the outer
					// catch with error still true and earlier fields already assigned.
					amount = obj.getString("txamt");
					merchantName = obj.getString("mchntnm");
					channelUserName = obj.getString("chnlusernm");
					userId = obj.getString("userid");
					terminalId = obj.getString("terminalid");
					issuerBank = obj.getString("issuerbank");
					systemSerial = obj.getString("syssn");
					cardExpire = obj.getString("cardexpire");
					clientSerial = obj.getString("clisn");
					businessCode = obj.getString("busicd");
					txDateTime = obj.getString("txdtm");
					channelSerial = obj.getString("chnlsn");

					result.put("syssn", systemSerial);
					result.put("card", obj.getString("trackdata"));

					// errorMsg concatenates respcd and respmsg directly, such as "0000" + "OK"
					// giving "0000OK".
					result.put("errorMsg", obj.getString("respcd")
							+ obj.getString("respmsg"));

					payment = BaseApplication.merchantModel;

					payment.q(amount);
					payment.h(merchantName);
					payment.i(channelUserName);
					payment.s(systemSerial);
					payment.g(userId);
					payment.j(terminalId);
					payment.p(issuerBank);
					payment.o(cardExpire);
					payment.y(clientSerial);
					payment.w(businessCode);
					payment.x(txDateTime);
					payment.m(obj.getString("trackdata"));

					payment.k(channelSerial);
					// The same object read from merchantModel is assigned back, so the setter
					// calls above already affected the shared instance.
					BaseApplication.merchantModel = payment;

					// authid is optional; when it is absent, the key is left out of the result.
					authId = obj.optString("authid", null);
					if (authId != null) {
						result.put("auth", authId);
					}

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
