/*
 * Sends a pre-authorization completion request to /trade/pauthcp, built from the original
 * transaction references, the amount and authid in BaseApplication.merchantModel. It then parses
 * the reply into a HashMap and copies the returned fields into that same model. Unlike the cancel
 * requests, it sends no track data, PIN, MAC or signature, and the reply handling stores neither
 * trackdata nor authid. Only a valid reply with busicd 033000 and respcd 0000, where every field
 * read is present, clears "error".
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
 * PAuth complete 的请求
 */
public class PAuthComplete extends BaseTrade {
	public PAuthComplete(Context context) {
		super(context);
		try {
			CurrentPayment payment = BaseApplication.merchantModel;
			// The orig* keys and authid identify the pre-authorization being completed, so
			// merchantModel must still hold that transaction, and must be non-null.
			params.put("busicd", "033000")
					.put("syssn", payment.q())
					.put("origbusicd", payment.u())
					.put("origclisn", payment.w())
					.put("origdtm", payment.v()).put("txamt", payment.o())
					.put("clisn", payment.t()).put("txdtm", payment.p())
					.put("authid", payment.r());
			params.put("clitm", CommonUtil.b());
			requestParams.put("url", BaseApplication.apiUrl
					+ "/trade/pauthcp");
			appendUserInfoToUrl();
			requestParams.put("data", params.toString());
			// Set only after URL and data are both in requestParams. A JSONException leaves it
			// unchanged.
			status = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析预授权完成的返回结果
	 * 
	 * @return HashMap
	 */
	public final HashMap parseAuthCompleteResponse() {
		HashMap result = new HashMap();
		result.put("error", true);
		result.put("timeout", false);
		response = waitForResponse(0,
				BaseApplication.listLimit);

		// An invalid reply sets timeout to true, while error stays true.
		if (isResponseValid(response)) {

			try {
				JSONObject obj = new JSONObject(response);
				responseBusinessCode = obj.getString("busicd");
				responseCode = obj.getString("respcd");

				// resperr is optional, and the empty catch drops it when getString throws.
				try {
					result.put("resperr", obj.getString("resperr"));
				} catch (Exception e) {

				}

				result.put("respCode", responseCode);

				CurrentPayment payment;
				// A different busicd counts as failure even with respcd 0000. respCode is already
				// in the result for callers to show.
				if (responseBusinessCode.equalsIgnoreCase("033000")
						&& responseCode.equalsIgnoreCase("0000")) {
					amount = obj.getString("txamt");
					merchantName = obj.getString("mchntnm");
					channelUserName = obj.getString("chnlusernm");
					userId = obj.getString("userid");
					issuerBank = obj.getString("issuerbank");
					systemSerial = obj.getString("syssn");
					clientSerial = obj.getString("clisn");
					businessCode = obj.getString("busicd");
					txDateTime = obj.getString("txdtm");
					channelSerial = obj.getString("chnlsn");

					result.put("syssn", systemSerial);

					// For example, respcd "0000" and respmsg "APPROVED" give "0000APPROVED".
					result.put("errorMsg", obj.getString("respcd")
							+ obj.getString("respmsg"));

					payment = BaseApplication.merchantModel;

					payment.q(amount);
					payment.h(merchantName);
					payment.i(channelUserName);
					payment.s(systemSerial);
					payment.g(userId);
					payment.p(issuerBank);
					payment.y(clientSerial);
					payment.w(businessCode);
					payment.x(txDateTime);
					payment.k(channelSerial);
					BaseApplication.merchantModel = payment;

					result.put("error", false);
				}

			} catch (Exception e) {
				// A missing required field lands here. Fields set before it stay assigned and
				// error remains true.
				e.printStackTrace();
			}
		} else {
			result.put("timeout", true);
		}

		return result;
	}
}
