/*
 * Sends a cash trade with business code 180500 to apiUrl + "/trade/cash", built from the amount,
 * time and client serial in BaseApplication.merchantModel; no card data, PIN or MAC is sent.
 * submitCashPayment waits with request type 0 for BaseApplication.listLimit seconds. On a reply
 * with busicd 180500 and respcd 0000, it returns syssn, location and errorMsg and stores the
 * system serial, client serial and business code in merchantModel.
 */
package net.cyrabex.android.model.trade;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CashPayment extends BaseTrade {
    public CashPayment(Context context) {
        super(context);
        try {
            net.cyrabex.android.model.object.CurrentPayment payment = BaseApplication.merchantModel;
            // Putting "userid" again replaces the value from the base constructor with the
            // payment's user id, since a JSONObject keeps one value per key.
            params.put("busicd", "180500").put("userid", payment.getUserId()).put("txamt", payment.getAmount()).put("txdtm", payment.getTxDateTime()).put("clisn", payment.getClientSerial());
            requestParams.put("url", (new StringBuilder(String.valueOf(BaseApplication.apiUrl))).append("/trade/cash").toString());
            requestParams.put("data", params.toString());
            status = 1;
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    public final HashMap submitCashPayment() {
        // error starts true and timeout false; only the success branch clears error, and only an
        // invalid response sets timeout.
        HashMap hashmap = new HashMap();
        hashmap.put("error", Boolean.valueOf(true));
        hashmap.put("timeout", Boolean.valueOf(false));
        response = waitForResponse(0, BaseApplication.listLimit);
        if (isResponseValid(response)) {
            try {
                JSONObject jsonobject = new JSONObject(response);
                responseBusinessCode = jsonobject.getString("busicd");
                responseCode = jsonobject.getString("respcd");
                try {
                    String respErr = jsonobject.getString("resperr");
                    hashmap.put("resperr", respErr);
                } catch (Exception ignored) {
                }

                hashmap.put("respCode", responseCode);
                if (responseBusinessCode.equalsIgnoreCase("180500") && responseCode.equalsIgnoreCase("0000")) {
                    // Both lnglat entries must be JSON strings or the cast throws; e.g.
                    // ["116.3","39.9"] becomes "116.3,39.9".
                    String location = (new StringBuilder(String.valueOf((String) jsonobject.getJSONArray("lnglat").get(0)))).append(",").append((String) jsonobject.getJSONArray("lnglat").get(1)).toString();
                    Logger.info(location);
                    systemSerial = jsonobject.getString("syssn");
                    clientSerial = jsonobject.getString("clisn");
                    businessCode = jsonobject.getString("busicd");
                    hashmap.put("syssn", systemSerial);
                    hashmap.put("location", location);
                    // errorMsg is respcd followed directly by respmsg, e.g. "0000OK".
                    hashmap.put("errorMsg", (new StringBuilder(String.valueOf(jsonobject.getString("respcd")))).append(jsonobject.getString("respmsg")).toString());
                    // Every reply key was read above, so a missing one throws before merchantModel
                    // changes and error stays true.
                    net.cyrabex.android.model.object.CurrentPayment payment = BaseApplication.merchantModel;
                    payment.setSystemSerial(systemSerial);
                    payment.setClientSerial(clientSerial);
                    payment.setBusinessCode(businessCode);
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
