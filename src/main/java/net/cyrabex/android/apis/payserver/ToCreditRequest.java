/*
 * Sends a card payment to the pay server, built from the card and amount data in
 * BaseApplication.articleInfo. The constructor puts track data, PIN block, MAC, serial, amount and
 * card number into params, plus a contact when one is present. requestCredit sends the request
 * through sendAndWait. On success it copies the reply's merchant, terminal, serial and card fields
 * into its own fields and into the same trade record. It returns syssn, card, location and any
 * auth id to the caller.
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

import org.json.JSONException;
import org.json.JSONObject;

public final class ToCreditRequest extends PayRequest {

    public ToCreditRequest(Context context) {
        super(context);

        try {
            ArticleInfo tradeInfo = BaseApplication.articleInfo;

            // incardcd and creditacntcd both take the thumbnail value.
            params.put("busicd", "401000")
                  .put("trackdata", tradeInfo.getState())
                  .put("cardpin", tradeInfo.getBeginTime())
                  .put("mac", tradeInfo.getTypeName())
                  .put("clisn", tradeInfo.getMinValue())
                  .put("txamt", tradeInfo.getRemark())
                  .put("txdtm", tradeInfo.getComment())
                  .put("incardcd", tradeInfo.getThumbnail())
                  .put("creditacntcd", tradeInfo.getThumbnail());

            String contact = tradeInfo.getContent();

            // The contact is sent only when present, with spaces removed: "12 34 56" becomes
            // "123456".
            if (contact != null && !contact.equals("")) {
                contact = contact.replaceAll(" ", "");
                params.put("contact", contact);
            }

            params.put("clitm", Utils.getServerDateTime());

            requestData.put("url", AppConfig.payServerUrl + "/trade/tocredit");
            requestData.put("data", params.toString());
            requestMode = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** blocks until the server responds and parses the result;
     * the "timeout" entry tells whether the network timed out.
     */
    public final HashMap<String, Object> requestCredit() {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        ret.put("error", true);
        ret.put("timeout", false);

        // Request type 0, with StoragePaths.maxItemsPerPage as the timeout in seconds.
        responseText = sendAndWait(0, StoragePaths.maxItemsPerPage);

        if (isResponseValid(responseText)) {
            try {
                JSONObject jsonObject = new JSONObject(responseText);

                respBusiCode = jsonObject.getString("busicd");
                respCode = jsonObject.getString("respcd");

                try {
                    ret.put("resperr", jsonObject.getString("resperr"));
                } catch (Exception e) {
                }

                ret.put("respCode", respCode);

                if (respBusiCode.equalsIgnoreCase("401000") && respCode.equalsIgnoreCase("0000")) {
                    // location joins the first two lnglat entries with a comma. A missing array,
                    // fewer than two entries, or non-string entries throw, are caught below, and
                    // leave error true.
                    String location = (String) jsonObject.getJSONArray("lnglat").
                            get(0) + "," + (String) jsonObject.getJSONArray("lnglat").get(1);
                    QfLog.logDebug(location);
                    // Every key read from here to the trackdata reads is required; a missing one
                    // throws and leaves error true. This object's fields read before the missing
                    // key stay set. articleInfo is changed only after all keys have been read.
                    txAmount = jsonObject.getString("txamt");
                    merchantName = jsonObject.getString("mchntnm");
                    channelUserName = jsonObject.getString("chnlusernm");
                    userId = jsonObject.getString("userid");
                    terminalId = jsonObject.getString("terminalid");
                    issuerBank = jsonObject.getString("issuerbank");
                    sysSerial = jsonObject.getString("syssn");
                    cardExpire = jsonObject.getString("cardexpire");
                    clientSerial = jsonObject.getString("clisn");
                    businessCode = jsonObject.getString("busicd");
                    txDateTime = jsonObject.getString("txdtm");
                    channelSerial = jsonObject.getString("chnlsn");

                    ret.put("syssn", sysSerial);
                    ret.put("card", jsonObject.getString("trackdata"));
                    ret.put("location", location);

                    // Later requests read these slots: IcNoticeRequest sends unit as syssn and
                    // remark as txamt, and the balance and credit requests send state as
                    // trackdata.
                    ArticleInfo tradeInfo = BaseApplication.articleInfo;
                    tradeInfo.setRemark(txAmount);
                    tradeInfo.setExtra(merchantName);
                    tradeInfo.setCategory(channelUserName);
                    tradeInfo.setUnit(sysSerial);
                    tradeInfo.setIcon(userId);
                    tradeInfo.setHint(terminalId);
                    tradeInfo.setSortOrder(issuerBank);
                    tradeInfo.setEndTime(cardExpire);
                    tradeInfo.setShortName(clientSerial);
                    tradeInfo.setMaxValue(businessCode);
                    tradeInfo.setRawValue(txDateTime);
                    tradeInfo.setState(jsonObject.getString("trackdata"));
                    tradeInfo.setLinkUrl(channelSerial);

                    BaseApplication.articleInfo = tradeInfo;

                    // authid is optional; with a null fallback, the "auth" entry appears only when
                    // the reply carries it.
                    authId = jsonObject.optString("authid", null);

                    if (authId != null) {
                        ret.put("auth", authId);
                    }

                    ret.put("error", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ret.put("timeout", true);
        }

        return ret;
    }
}
