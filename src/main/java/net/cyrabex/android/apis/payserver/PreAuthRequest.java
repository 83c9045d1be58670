/*
 * Places a pre-authorization for the card and amount held in BaseApplication.articleInfo, then
 * parses the reply into a result map. The constructor sends the card, PIN, MAC, amount and
 * signature fields without any chip data. The parser accepts busicd 032000 with respcd 0000 and
 * writes the returned transaction back into articleInfo. On that success path it requires an
 * authid and returns it in the map.
 */
package net.cyrabex.android.apis.payserver;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PreAuthRequest extends PayRequest {

    /**
     * articleInfo must already hold the card data and amount, because params is serialized before
     * the constructor returns.
     */
    public PreAuthRequest(Context context, String contact) {

        super(context);

        try {
            ArticleInfo info = BaseApplication.articleInfo;
            // trackdata comes from state, cardpin from beginTime, mac from typeName, clisn from
            // minValue, txamt from remark, txdtm from comment and signature from summary. A null
            // value removes its key under org.json.
            params.put("busicd", "032000").put("trackdata", info.getState())
                    .put("cardpin", info.getBeginTime()).put("mac", info.getTypeName())
                    .put("clisn", info.getMinValue()).put("txamt", info.getRemark())
                    .put("txdtm", info.getComment()).put("signature", info.getSummary())
                    .put("contact", contact);

            // The client time is taken when the request is built.
            params.put("clitm", Utils.getServerDateTime());

            requestData.put("url", AppConfig.payServerUrl + "/trade/pauth");
            // Called before params is serialized, so anything it adds is sent.
            appendUserParams();
            requestData.put("data", params.toString());

            requestMode = 1;
        } catch (JSONException e) {
            // After a failed put, url or data may be missing from requestData.
            e.printStackTrace();
        }
    }

    /**
     * The map always holds error and timeout. timeout is true only when isResponseValid rejects
     * the reply, and error false appears only after the success branch finishes.
     */
    public final HashMap<String, Object> parsePreAuthResponse() {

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

                // The business code checked is the one the constructor sent. Other replies return
                // only respCode and any resperr.
                if (respBusiCode.equalsIgnoreCase("032000")
                        && respCode.equalsIgnoreCase("0000")) {

                    JSONArray jArray = resp.getJSONArray("lnglat");
                    // The first two lnglat entries must be strings: ["121.5","31.2"] gives
                    // "121.5,31.2".
                    String location = (String) jArray.get(0) + ","
                            + (String) jArray.get(1);

                    QfLog.logDebug(location);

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
                    ret.put("location", location);
                    ret.put("errorMsg", resp.getString("respcd")
                            + resp.getString("respmsg"));

                    // Reply values overwrite the shared transaction, and state takes the returned
                    // trackdata.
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
                    info.setDescription(cardSequence);

                    BaseApplication.articleInfo = info;

                    // Unlike the cancel parsers, authid is read with getString, so a success reply
                    // without it throws into the catch and error stays true.
                    authId = resp.getString("authid");

                    if (authId != null) {
                        ret.put("auth", authId);
                    }

                    ret.put("error", false);
                }
            } catch (Exception e) {
                // Any exception is only printed; the map keeps the keys added before it.
                e.printStackTrace();
            }
        } else {
            ret.put("timeout", true);
        }

        return ret;
    }
}
