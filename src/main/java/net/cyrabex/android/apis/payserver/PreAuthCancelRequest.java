/*
 * Cancels a pre-authorization described by BaseApplication.articleInfo and parses the server's
 * answer into a result map. The constructor sends the original transaction's serial, business code
 * and time, with authid taken from articleInfo's tag. parsePreAuthCancelResponse checks for busicd
 * 202000 with respcd 0000 before copying the reply back into articleInfo. Unlike the payment and
 * cancel requests, there is no chip-data branch, and the reply gets no location or iccdata
 * handling.
 */
package net.cyrabex.android.apis.payserver;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreAuthCancelRequest extends PayRequest {

    /**
     * articleInfo is read once, here, and params is serialized before the constructor returns.
     */
    public PreAuthCancelRequest(Context context, String contact) {
        super(context);

        try {
            ArticleInfo info = BaseApplication.articleInfo;
            // authid comes from getTag, and syssn from unit, which a successful reply stores from
            // its own syssn. The orig* keys read shortName, maxValue and rawValue. Null getter
            // results drop the key under org.json.
            params.put("busicd", "202000").put("trackdata", info.getState())
                    .put("cardpin", info.getBeginTime()).put("txamt", info.getRemark())
                    .put("syssn", info.getUnit()).put("clisn", info.getMinValue())
                    .put("txdtm", info.getComment()).put("origclisn", info.getShortName())
                    .put("origbusicd", info.getMaxValue())
                    .put("origdtm", info.getRawValue()).put("mac", info.getTypeName())
                    .put("authid", info.getTag())
                    .put("signature", info.getSummary())
                    .put("contact", contact);

            // The client time is set when the request is built, not when it is sent.
            params.put("clitm", Utils.getServerDateTime());

            requestData.put("url", AppConfig.payServerUrl
                    + "/trade/pauth_cancel");
            // Runs before serialization, so anything it adds to params is sent.
            appendUserParams();
            requestData.put("data", params.toString());

            requestMode = 1;
        } catch (JSONException e) {
            // On a failed put, the rest is skipped and requestData may lack url or data.
            e.printStackTrace();
        }
    }

    /**
     * The map always holds error and timeout. timeout is true only when isResponseValid rejects
     * the reply, and error is false only after the success branch finishes.
     */
    public final HashMap<String, Object> parsePreAuthCancelResponse() {

        HashMap<String, Object> ret = new HashMap<String, Object>();
        ret.put("error", true);
        ret.put("timeout", false);

        responseText = sendAndWait(0, StoragePaths.maxItemsPerPage);
        if (isResponseValid(responseText)) {
            JSONObject resp = null;
            try {
                resp = new JSONObject(responseText);
                // A missing busicd or respcd throws into the catch. The inner try around resperr
                // makes that key optional.
                respBusiCode = resp.getString("busicd");
                respCode = resp.getString("respcd");
                ret.put("respCode", respCode);
                try {
                    ret.put("resperr", resp.getString("resperr"));
                } catch (Exception e) {
                }

                // The accepted business code is the same one the constructor sent.
                if (respBusiCode.equalsIgnoreCase("202000")
                        && respCode.equalsIgnoreCase("0000")) {

                    txAmount = resp.getString("txamt");
                    merchantName = resp.getString("mchntnm");
                    channelUserName = resp.getString("chnlusernm");
                    userId = resp.getString("userid");
                    terminalId = resp.getString("terminalid");
                    issuerBank = resp.getString("issuerbank");
                    sysSerial = resp.getString("syssn");
                    cardExpire = resp.getString("cardexpire");
                    clientSerial = resp.getString("clisn");
                    businessCode = resp.getString("busicd");
                    txDateTime = resp.getString("txdtm");
                    channelSerial = resp.getString("chnlsn");

                    ret.put("syssn", sysSerial);
                    ret.put("card", resp.getString("trackdata"));
                    // respcd and respmsg are joined without a separator, for example "0000OK".
                    ret.put("errorMsg", resp.getString("respcd")
                            + resp.getString("respmsg"));

                    // Successful replies overwrite the shared transaction's fields, including
                    // state from the returned trackdata and unit from syssn.
                    ArticleInfo info = BaseApplication.articleInfo;
                    info.setRemark(txAmount);
                    info.setExtra(merchantName);
                    info.setCategory(channelUserName);
                    info.setUnit(sysSerial);
                    info.setIcon(userId);
                    info.setHint(terminalId);
                    info.setSortOrder(issuerBank);
                    info.setEndTime(cardExpire);
                    info.setShortName(clientSerial);
                    info.setMaxValue(businessCode);
                    info.setRawValue(txDateTime);
                    info.setState(resp.getString("trackdata"));
                    info.setLinkUrl(channelSerial);

                    BaseApplication.articleInfo = info;

                    // authid is optional; when it is absent, the key is left out of the result.
                    authId = resp.optString("authid", null);

                    if (authId != null) {
                        ret.put("auth", authId);
                    }

                    // Reached only when every required key was read, so error false means the map
                    // holds syssn, card and errorMsg.
                    ret.put("error", false);
                }
            } catch (Exception e) {
                // Any failure is only printed, leaving error true and the keys added so far.
                e.printStackTrace();
            }
        } else {
            ret.put("timeout", true);
        }

        return ret;
    }
}
