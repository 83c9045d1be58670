/*
 * Builds a transfer request to /trade/tocard from BaseApplication.merchantModel: card track data,
 * PIN, MAC, amount, signature, the outcardnm, incardnm and incardcd values, the customer account
 * and the contact. parseToCardResponse accepts only a reply echoing busicd 420000 with respcd
 * 0000. On success it builds a "location" string from the two-element lnglat array, copies the
 * returned transaction fields into merchantModel, and adds syssn, card and the optional auth entry
 * to the result. All inputs, including contact, come from the model, so it must be filled before
 * construction.
 */
package net.cyrabex.android.model.trade;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.model.object.CurrentPayment;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.CommonUtil;
import net.cyrabex.android.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账到卡接口
 */
public class ToCard extends BaseTrade {


    public ToCard(Context context) {
        super(context);
        try {
            CurrentPayment payment = BaseApplication.merchantModel;
            params.put("busicd", "420000")
                    .put("trackdata", payment.l())
                    .put("cardpin", payment.m()).put("mac", payment.s())
                    .put("clisn", payment.t()).put("txamt", payment.o())
                    .put("txdtm", payment.p())
                    .put("signature", payment.f())
                    .put("outcardnm", payment.e())
                    .put("incardnm", payment.d())
                    .put("incardcd", payment.c()).put("custmrtp", "01")
                    .put("custmracnt", payment.B()).put("contact", payment.b());

            params.put("clitm", CommonUtil.b());
            requestParams.put("url", BaseApplication.apiUrl
                    + "/trade/tocard");

            requestParams.put("data", params.toString());

            // Reached only if every put succeeded, so status 1 marks a complete request.
            status = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


	public final HashMap parseToCardResponse() {
		HashMap result = new HashMap();
		result.put("error", true);
		result.put("timeout", false);

		// Waits with 0 and listLimit, as the pre-authorization parsers do.
		response = waitForResponse(0,
				BaseApplication.listLimit);

		// A rejected reply sets timeout true and keeps error true.
		if (isResponseValid(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				responseBusinessCode = obj.getString("busicd");
				responseCode = obj.getString("respcd");

				// resperr is optional, and the empty catch omits it when getString throws.
				try {
					result.put("resperr", obj.getString("resperr"));
				} catch (Exception e) {

				}

				result.put("respCode", responseCode);

				CurrentPayment payment;

				// Any other busicd or respcd keeps error true, with respCode already recorded.
				if (responseBusinessCode.equalsIgnoreCase("420000")
						&& responseCode.equalsIgnoreCase("0000")) {
					// lnglat must be a JSON array whose first two entries are strings. A
					// non-string entry throws ClassCastException and a shorter array throws
					// JSONException, and both end in the outer catch with error true. For example,
					// ["121.47","31.23"] gives "121.47,31.23".
					String lnglatStr = (String) obj
							.getJSONArray("lnglat")
							.get(0)
							+ ","
							+ (String) obj.getJSONArray("lnglat").get(1);
					// Runs before any other field is read, so the location reaches Logger.c even
					// when a later field is missing.
					Logger.c(lnglatStr);
					// A missing key among these throws to the outer catch, leaving earlier
					// assignments in place and error true.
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
					// trackdata is read twice, once for the "card" entry and again for
					// merchantModel.m.
					result.put("card", obj.getString("trackdata"));
					result.put("location", lnglatStr);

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
					BaseApplication.merchantModel = payment;

					// authid is optional; it is added to the result only when present.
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
