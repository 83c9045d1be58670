/*
 * Sends business code 032000 to apiUrl + "/trade/pauth" with track data, PIN, MAC, amount, time,
 * client serial and signature from BaseApplication.merchantModel, plus the caller's contact and
 * the "?u=" url suffix from appendUserInfoToUrl. submitPreAuth waits with request type 0 for
 * BaseApplication.listLimit seconds. On busicd 032000 with respcd 0000, it copies the reply's
 * trade details into this object and merchantModel and returns syssn, card, location, errorMsg and
 * auth. Any other parsed reply carrying busicd and respcd returns error true with respCode and any
 * resperr.
 */
package net.cyrabex.android.model.trade;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Logger;
import net.cyrabex.android.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PAuth extends BaseTrade {
    public PAuth(Context para, String contact) {
        super(para);
        try {
            net.cyrabex.android.model.object.CurrentPayment payment = BaseApplication.merchantModel;
            // A null contact puts no contact key, since JSONObject.put with null removes the
            // mapping; only JSONException is caught, so merchantModel must be non-null.
            params.put("busicd", "032000").put("trackdata", payment.getTrackData()).put("cardpin", payment.getCardPin()).put("mac", payment.getMac()).put("clisn", payment.getClientSerial()).put("txamt", payment.getAmount()).put("txdtm", payment.getTxDateTime()).put("signature", payment.getSignature()).put("contact", contact);
            params.put("clitm", CommonUtil.getClientTime());
            requestParams.put("url", (new StringBuilder(String.valueOf(BaseApplication.apiUrl))).append("/trade/pauth").toString());
            // Called after the url is put, so the "?u=" suffix uses the serials and user code held
            // before this request's reply.
            appendUserInfoToUrl();
            requestParams.put("data", params.toString());
            status = 1;
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    public final HashMap submitPreAuth() {
        HashMap hashmap = new HashMap();
        hashmap.put("error", Boolean.valueOf(true));
        hashmap.put("timeout", Boolean.valueOf(false));
        // listLimit is the wait in seconds; a null or "timeout" result skips parsing and sets
        // timeout.
        response = waitForResponse(0, BaseApplication.listLimit);
        if (isResponseValid(response)) {
            try {
                JSONObject jsonobject = new JSONObject(response);
                responseBusinessCode = jsonobject.getString("busicd");
                responseCode = jsonobject.getString("respcd");
                // resperr is optional; getString throws when it is absent, and the throw is
                // swallowed.
                try {
                    String respErr = jsonobject.getString("resperr");
                    hashmap.put("resperr", respErr);
                } catch (Exception ignored) {
                }

                hashmap.put("respCode", responseCode);
                if (responseBusinessCode.equalsIgnoreCase("032000") && responseCode.equalsIgnoreCase("0000")) {
                    // Both lnglat entries must be JSON strings; e.g. ["116.3","39.9"] gives
                    // "116.3,39.9", and any other type throws into the outer catch.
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
                    // errorMsg joins respcd and respmsg with no separator, e.g. "0000" + "OK" =
                    // "0000OK".
                    hashmap.put("errorMsg", (new StringBuilder(String.valueOf(jsonobject.getString("respcd")))).append(jsonobject.getString("respmsg")).toString());
                    // Every key used by the setters was read above, so a missing one throws before
                    // merchantModel changes.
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
                    payment.setCardType(cardType);
                    BaseApplication.merchantModel = payment;
                    // authid is read after merchantModel was updated; a reply without it leaves
                    // the model changed while error stays true.
                    authId = jsonobject.getString("authid");
                    if (authId != null)
                        hashmap.put("auth", authId);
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
