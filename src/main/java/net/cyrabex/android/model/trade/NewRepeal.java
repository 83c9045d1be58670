/*
 * Sends business code 201000 to apiUrl + "/trade/cancel2", naming an earlier trade by its original
 * client serial, business code and time. The request also carries the current card data, PIN, MAC,
 * amount, system serial, signature and the caller's contact; everything except contact comes from
 * BaseApplication.merchantModel. submitRepeal waits with request type 0 for
 * BaseApplication.listLimit seconds. On busicd 201000 with respcd 0000, it copies the reply's
 * trade details into this object and merchantModel and returns syssn, card, location, errorMsg and
 * auth.
 */
package net.cyrabex.android.model.trade;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Logger;
import net.cyrabex.android.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRepeal extends BaseTrade {
    public NewRepeal(Context para, String contact) {
        super(para);
        try {
            net.cyrabex.android.model.object.CurrentPayment payment = BaseApplication.merchantModel;
            // A null contact leaves no contact key because JSONObject.put with null removes the
            // mapping; syssn here is the system serial already held in merchantModel.
            params.put("busicd", "201000").put("trackdata", payment.getTrackData()).put("cardpin", payment.getCardPin()).put("txamt", payment.getAmount()).put("txdtm", payment.getTxDateTime()).put("origclisn", payment.getOriginalClientSerial()).put("origbusicd", payment.getOriginalBusinessCode()).put("origdtm", payment.getOriginalTxDateTime()).put("clisn", payment.getClientSerial()).put("mac", payment.getMac()).put("syssn", payment.getSystemSerial()).put("signature", payment.getSignature()).put("contact", contact);
            params.put("clitm", CommonUtil.getClientTime());
            requestParams.put("url", (new StringBuilder(String.valueOf(BaseApplication.apiUrl))).append("/trade/cancel2").toString());
            // Must follow the url put; it adds "?u=" with the system serial, client serial and
            // user code current in merchantModel.
            appendUserInfoToUrl();
            requestParams.put("data", params.toString());
            status = 1;
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    public final HashMap submitRepeal() {
        HashMap hashmap = new HashMap();
        // error starts true and timeout false; only an invalid response sets timeout.
        hashmap.put("error", Boolean.valueOf(true));
        hashmap.put("timeout", Boolean.valueOf(false));
        response = waitForResponse(0, BaseApplication.listLimit);
        if (isResponseValid(response))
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

                // usercd is required in every reply: when it is missing, getString throws before
                // the code check, so even a matching reply returns error true. The value is kept
                // in userCode but not put in the map.
                userCode = jsonobject.getString("usercd");
                if (responseBusinessCode.equalsIgnoreCase("201000") && responseCode.equalsIgnoreCase("0000")) {
                    // error is cleared before the detail keys are read, so a matching reply
                    // missing a later key still returns error false, holding only the keys put
                    // before the throw.
                    hashmap.put("error", Boolean.valueOf(false));
                    // Both lnglat entries must be JSON strings; e.g. ["116.3","39.9"] gives
                    // "116.3,39.9".
                    String location = (new StringBuilder(String.valueOf((String) jsonobject.getJSONArray("lnglat").get(0)))).append(",").append((String) jsonobject.getJSONArray("lnglat").get(1)).toString();
                    Logger.info(location);
                    amount = jsonobject.getString("txamt");
                    merchantName = jsonobject.getString("mchntnm");
                    channelUserName = jsonobject.getString("chnlusernm");
                    userId = jsonobject.getString("userid");
                    terminalId = jsonobject.getString("terminalid");
                    issuerBank = jsonobject.getString("issuerbank");
                    systemSerial = jsonobject.getString("syssn");
                    cardExpire = jsonobject.getString("cardexpire");
                    clientSerial = jsonobject.getString("clisn");
                    businessCode = jsonobject.getString("busicd");
                    txDateTime = jsonobject.getString("txdtm");
                    channelSerial = jsonobject.getString("chnlsn");
                    hashmap.put("syssn", systemSerial);
                    hashmap.put("card", jsonobject.getString("trackdata"));
                    hashmap.put("location", location);
                    // errorMsg is respcd followed directly by respmsg, e.g. "0000OK".
                    hashmap.put("errorMsg", (new StringBuilder(String.valueOf(jsonobject.getString("respcd")))).append(jsonobject.getString("respmsg")).toString());
                    // Every key the setters need was read above, so the model changes only when
                    // all of them are present.
                    net.cyrabex.android.model.object.CurrentPayment payment = BaseApplication.merchantModel;
                    payment.setPaidAmount(amount);
                    payment.setMerchantName(merchantName);
                    payment.setChannelUserName(channelUserName);
                    payment.setSystemSerial(systemSerial);
                    payment.setUserId(userId);
                    payment.setTerminalId(terminalId);
                    payment.setIssuerBank(issuerBank);
                    payment.setCardExpire(cardExpire);
                    payment.setClientSerial(clientSerial);
                    payment.setBusinessCode(businessCode);
                    payment.setTxDateTime(txDateTime);
                    payment.setTrackData(jsonobject.getString("trackdata"));
                    payment.setChannelSerial(channelSerial);
                    BaseApplication.merchantModel = payment;
                    // A missing authid throws after merchantModel was updated; error is already
                    // false, so the map lacks only auth.
                    authId = jsonobject.getString("authid");
                    if (authId != null)
                        hashmap.put("auth", authId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        else
            hashmap.put("timeout", Boolean.valueOf(true));
        return hashmap;
    }
}
