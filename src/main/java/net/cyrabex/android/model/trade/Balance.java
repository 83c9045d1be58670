/*
 * Sends a business code 300000 request to apiUrl + "/trade/balance" with the track data, PIN, MAC,
 * client serial and time from BaseApplication.merchantModel; no amount is sent. queryBalance waits
 * with request type 1 for BaseApplication.listLimit seconds. When the reply carries busicd 300000
 * and respcd 0000, it stores the returned txamt as the paid amount and the returned track data in
 * merchantModel. The map always holds error and timeout: timeout true means no usable reply, and
 * error is false only for a matching one.
 */
package net.cyrabex.android.model.trade;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Balance extends BaseTrade {

    /**
     * BaseApplication.merchantModel must be non-null; only JSONException is caught, so a null
     * model escapes as a NullPointerException.
     */
    public Balance(Context para) {
        super(para);
        try {
            net.cyrabex.android.model.object.CurrentPayment payment = BaseApplication.merchantModel;
            params.put("busicd", "300000").put("trackdata", payment.getTrackData()).put("cardpin", payment.getCardPin()).put("mac", payment.getMac()).put("clisn", payment.getClientSerial()).put("txdtm", payment.getTxDateTime());
            params.put("clitm", CommonUtil.getClientTime());
            requestParams.put("url", (new StringBuilder(String.valueOf(BaseApplication.apiUrl))).append("/trade/balance").toString());
            requestParams.put("data", params.toString());
            // Reached only when every put succeeded, so status stays 0 if the request could not be
            // built.
            status = 1;

        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    public final HashMap queryBalance() {
        HashMap hashmap = new HashMap();
        hashmap.put("error", Boolean.valueOf(true));
        hashmap.put("timeout", Boolean.valueOf(false));
        // Request type 1 is passed here, while CashPayment, CreditPay, NewPayment, NewRepeal and
        // PAuth pass 0.
        response = waitForResponse(1, BaseApplication.listLimit);
        if (isResponseValid(response)) {
            try {
                JSONObject jsonobject = new JSONObject(response);
                responseBusinessCode = jsonobject.getString("busicd");
                responseCode = jsonobject.getString("respcd");
                hashmap.put("respCode", responseCode);
                try {
                    String respErr = jsonobject.getString("resperr");
                    hashmap.put("resperr", respErr);
                } catch (Exception ignored) {
                }

                // Both codes must match; any other reply leaves error true but still returns
                // respCode and, if present, resperr.
                if (responseBusinessCode.equalsIgnoreCase("300000") && responseCode.equalsIgnoreCase("0000")) {
                    amount = jsonobject.getString("txamt");
                    // errorMsg joins respcd and respmsg with no separator, e.g. "0000" and "OK"
                    // give "0000OK".
                    hashmap.put("errorMsg",
                            (new StringBuilder(String.valueOf(
                                    jsonobject.getString("respcd")))).append(jsonobject.getString("respmsg")).toString());
                    net.cyrabex.android.model.object.CurrentPayment payment = BaseApplication.merchantModel;
                    payment.setPaidAmount(amount);
                    // trackdata is read after the paid amount is stored, so a reply lacking it
                    // leaves the new amount in merchantModel while error stays true.
                    payment.setTrackData(jsonobject.getString("trackdata"));
                    BaseApplication.merchantModel = payment;
                    hashmap.put("error", Boolean.valueOf(false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hashmap.put("timeout", Boolean.valueOf(true));
        }
        return hashmap;
    }
}
