/*
 * Sends business code 401000 to apiUrl + "/trade/tocredit" with the card track data, PIN, MAC,
 * amount, time, client serial and credit account from BaseApplication.merchantModel, plus an
 * optional contact. submitCreditPay waits with request type 0 for BaseApplication.listLimit
 * seconds. On busicd 401000 with respcd 0000, it copies the returned trade details into this
 * object's fields and into merchantModel and returns syssn, card, location and auth. No errorMsg
 * key is added by this class.
 */
package net.cyrabex.android.model.trade;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Logger;
import net.cyrabex.android.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditPay extends BaseTrade {
    public CreditPay(Context context) {
        super(context);
        try {
            // Requires a non-null BaseApplication.merchantModel; only JSONException is caught.
            net.cyrabex.android.model.object.CurrentPayment payment = BaseApplication.merchantModel;
            // The same credit account value goes into both incardcd and creditacntcd.
            params.put("busicd", "401000").put("trackdata", payment.getTrackData()).put("cardpin", payment.getCardPin()).put("mac", payment.getMac()).put("clisn", payment.getClientSerial()).put("txamt", payment.getAmount()).put("txdtm", payment.getTxDateTime()).put("incardcd", payment.getCreditAccount()).put("creditacntcd", payment.getCreditAccount());
            String contact = payment.getContact();
            // contact is added only when non-empty, with every space removed, e.g. "138 0000 1111"
            // becomes "13800001111"; otherwise the key is absent.
            if (contact != null && !contact.equals("")) {
                String trimmedContact = contact.replaceAll(" ", "");
                params.put("contact", trimmedContact);
            }
            params.put("clitm", CommonUtil.getClientTime());
            requestParams.put("url", (new StringBuilder(String.valueOf(BaseApplication.apiUrl))).append("/trade/tocredit").toString());
            requestParams.put("data", params.toString());
            status = 1;
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    public final HashMap submitCreditPay() {
        // error starts true and timeout false; an invalid response sets timeout, a matching reply
        // clears error, and any parse failure leaves error true.
        HashMap hashmap = new HashMap();
        hashmap.put("error", Boolean.valueOf(true));
        hashmap.put("timeout", Boolean.valueOf(false));
        response = waitForResponse(0, BaseApplication.listLimit);
        if (isResponseValid(response)) {
            try {
                JSONObject jsonobject = new JSONObject(response);
                responseBusinessCode = jsonobject.getString("busicd");
                responseCode = jsonobject.getString("respcd");
                // resperr is optional: getString throws when it is missing, and that throw is
                // swallowed here.
                try {
                    String respErr = jsonobject.getString("resperr");
                    hashmap.put("resperr", respErr);
                } catch (Exception ignored) {
                }

                hashmap.put("respCode", responseCode);
                if (responseBusinessCode.equalsIgnoreCase("401000") && responseCode.equalsIgnoreCase("0000")) {
                    // Both lnglat entries must be strings or the cast throws into the outer catch;
                    // e.g. ["116.3","39.9"] gives "116.3,39.9".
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
                    // card carries the reply's trackdata as is.
                    hashmap.put("card", jsonobject.getString("trackdata"));
                    hashmap.put("location", location);
                    // Every key the setters use was read above, so a missing one throws before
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
                    BaseApplication.merchantModel = payment;
                    // authid is read after merchantModel was updated, so a reply without it leaves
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
