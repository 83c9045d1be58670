/*
 * Completes a pre-authorization. The request refers to the earlier transaction in
 * BaseApplication.articleInfo by syssn, business code, client serial and time, with authid from
 * getKey. It carries no track data, PIN, MAC, signature or contact. The parser accepts busicd
 * 033000 with respcd 0000 and copies a smaller set of reply fields back into articleInfo.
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

public final class PreAuthCompleteRequest extends PayRequest {

    /**
     * articleInfo must already hold the original transaction and its key, because they are
     * serialized during construction.
     */
    public PreAuthCompleteRequest(Context context) {
        super(context);

        try {
            ArticleInfo info = BaseApplication.articleInfo;
            // authid here reads getKey, not getTag as in the cancel requests. Null getter results
            // drop the key under org.json.
            params.put("busicd", "033000").put("syssn", info.getUnit())
                    .put("origbusicd", info.getMaxValue())
                    .put("origclisn", info.getShortName()).put("origdtm", info.getRawValue())
                    .put("txamt", info.getRemark()).put("clisn", info.getMinValue())
                    .put("txdtm", info.getComment()).put("authid", info.getKey());

            // The client time is fixed at construction.
            params.put("clitm", Utils.getServerDateTime());

            requestData.put("url", AppConfig.payServerUrl
                    + "/trade/pauthcp");
            // Runs before serialization, so its additions to params are sent.
            appendUserParams();
            requestData.put("data", params.toString());

            requestMode = 1;
        } catch (JSONException e) {
            // A failed put leaves the request without url or data.
            e.printStackTrace();
        }
    }

    /**
     * error and timeout are always present. timeout is true only when isResponseValid rejects the
     * reply, and error turns false only at the end of the success branch.
     */
    public final HashMap<String, Object> parsePreAuthCompleteResponse() {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        ret.put("error", true);
        ret.put("timeout", false);

        responseText = sendAndWait(0, StoragePaths.maxItemsPerPage);

        if (isResponseValid(responseText)) {
            JSONObject resp = null;
            try {
                resp = new JSONObject(responseText);
                respBusiCode = resp.getString("busicd");
                respCode = resp.getString("respcd");

                try {
                    ret.put("resperr", resp.getString("resperr"));
                } catch (Exception e) {
                }

                ret.put("respCode", respCode);

                // The success check uses the same business code the constructor sent.
                if (respBusiCode.equalsIgnoreCase("033000")
                        && respCode.equalsIgnoreCase("0000")) {
                    // terminalid, cardexpire and trackdata are not read from this reply.
                    // articleInfo's hint, endTime and state keep their previous values, and the
                    // map gets no card key.
                    txAmount = resp.getString("txamt");
                    merchantName = resp.getString("mchntnm");
                    channelUserName = resp.getString("chnlusernm");
                    userId = resp.getString("userid");
                    issuerBank = resp.getString("issuerbank");
                    sysSerial = resp.getString("syssn");
                    clientSerial = resp.getString("clisn");
                    businessCode = resp.getString("busicd");
                    txDateTime = resp.getString("txdtm");
                    channelSerial = resp.getString("chnlsn");

                    ret.put("syssn", sysSerial);
                    // The two codes are joined without a separator, so respcd 0000 and respmsg OK
                    // become "0000OK".
                    ret.put("errorMsg", resp.getString("respcd")
                            + resp.getString("respmsg"));

                    ArticleInfo info = BaseApplication.articleInfo;
                    info.setRemark(txAmount);
                    info.setExtra(merchantName);
                    info.setCategory(channelUserName);
                    info.setUnit(sysSerial);
                    info.setIcon(userId);
                    info.setSortOrder(issuerBank);
                    info.setShortName(clientSerial);
                    info.setMaxValue(businessCode);
                    info.setRawValue(txDateTime);
                    info.setLinkUrl(channelSerial);
                    BaseApplication.articleInfo = info;

                    // Set last, so error false means every required reply key was present.
                    ret.put("error", false);
                }
            } catch (Exception e) {
                // A missing key throws here; the map returns with error true.
                e.printStackTrace();
            }
        } else {
            ret.put("timeout", true);
        }

        return ret;
    }
}
