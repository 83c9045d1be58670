/*
 * Builds a cancel request from the transaction held in the shared BaseApplication.articleInfo,
 * sends it, and turns the reply into a result map. The constructor copies articleInfo fields into
 * params and serializes them into requestData. parseCancelResponse sends that payload through the
 * inherited sendAndWait and checks the reply. When busicd is 201000 and respcd is 0000, it writes
 * the returned transaction back into the same articleInfo. So the constructor must run while
 * articleInfo still describes the transaction to cancel; after a success, articleInfo describes
 * the cancel instead.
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

public final class CancelRequest extends PayRequest {

    /**
     * articleInfo is read only here, and params is turned into a string at the end of this
     * constructor, so later changes to articleInfo do not reach this request.
     */
    public CancelRequest(Context context, String contact) {
        super(context);

        try {
            ArticleInfo info = BaseApplication.articleInfo;

            // Wire keys and getters differ: trackdata comes from state, txamt from remark, and
            // txdtm from comment. The orig* keys read shortName, maxValue and rawValue, which a
            // successful payment reply fills from its own clisn, busicd and txdtm. Under org.json
            // a null value removes the key, so unset articleInfo fields are left out of the
            // request.
            params.put("busicd", "201000").put("trackdata", info.getState())
                    .put("cardpin", info.getBeginTime())
                    .put("txamt", info.getRemark()).put("txdtm", info.getComment())
                    .put("origclisn", info.getShortName())
                    .put("origbusicd", info.getMaxValue())
                    .put("origdtm", info.getRawValue())
                    .put("clisn", info.getMinValue()).put("mac", info.getTypeName())
                    .put("syssn", info.getUnit())
                    .put("signature", info.getSummary())
                    .put("contact", contact);

            // Chip fields are sent only when isDone() is true. iccdata comes from label, which the
            // last reply either set from its own iccdata or cleared to null, and a null drops the
            // key.
            if (info.isDone()) {
                params.put("cardseqnum", info.getCode()).put("iccdata",
                        info.getLabel()).put("icccondcode", info.getNote());
            }
            // The client time is taken when the request is built, not when it is sent.
            params.put("clitm", Utils.getServerDateTime());

            requestData.put("url", AppConfig.payServerUrl + "/trade/cancel2");
            // This runs after the url is set and before params is serialized, so anything it adds
            // to params ends up in the data string.
            appendUserParams();
            requestData.put("data", params.toString());

            requestMode = 1;
        } catch (JSONException e) {

            // If any put throws, the rest of the constructor is skipped, so requestData may lack
            // url or data.
            e.printStackTrace();
        }
    }

    /**
     * error and timeout are always present in the result. timeout is true only when
     * isResponseValid rejects the reply. error is false only on the success path, so callers check
     * it before reading the other keys.
     */
    public final HashMap<String, Object> parseCancelResponse() {
        HashMap<String, Object> responseData =
            new HashMap<String, Object>();
        responseData.put("error", true);
        responseData.put("timeout", false);

        responseText = sendAndWait(0, StoragePaths.maxItemsPerPage);
        if (isResponseValid(responseText)) {
            JSONObject resp = null;
            try {
                resp = new JSONObject(responseText);
                // getString throws on a missing key, which jumps to the catch with error still
                // true. busicd, respcd and usercd are therefore required even for a refusal, while
                // the inner try makes resperr optional.
                respBusiCode = resp.getString("busicd");
                respCode = resp.getString("respcd");
                responseData.put("respCode", respCode);
                try {
                    responseData.put("resperr", resp.getString("resperr"));
                } catch (Exception e) {
                }

                userCode = resp.getString("usercd");

                // The business code checked is the same one sent in the constructor. Any other
                // pair of codes leaves only respCode and perhaps resperr in the map.
                if (respBusiCode.equalsIgnoreCase("201000")
                        && respCode.equalsIgnoreCase("0000")) {
                    responseData.put("error", false);
                    JSONArray jArray = resp.getJSONArray("lnglat");
                    // The first two lnglat entries are joined with a comma, so ["121.5","31.2"]
                    // becomes "121.5,31.2". Entries that are not strings fail the cast and fall
                    // into the catch.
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

                    responseData.put("syssn", sysSerial);
                    responseData.put("card", resp.getString("trackdata"));
                    responseData.put("location", location);
                    // respcd and respmsg are joined with no separator, so 0000 and OK give
                    // "0000OK".
                    responseData.put("errorMsg", resp.getString("respcd")
                            + resp.getString("respmsg"));

                    // The reply's clisn goes to shortName, busicd to maxValue and txdtm to
                    // rawValue, replacing the values this request just sent as orig* fields.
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

                    authId = resp.optString("authid", null);
                    if (authId != null) {
                        responseData.put("auth", authId);
                    }

                    // When the reply carries no iccdata, label is cleared, so a later isDone
                    // request sends no iccdata key.
                    if (resp.has("iccdata")) {
                        responseData.put("iccdata", resp.getString("iccdata"));
                        BaseApplication.articleInfo.setLabel(resp.getString("iccdata"));
                        AppConfig.isRegistered = true;
                    } else {
                        BaseApplication.articleInfo.setLabel(null);
                        AppConfig.isRegistered = false;
                    }
                }
            } catch (Exception e) {
                // Any exception, including a missing key or a bad cast, is only printed. The map
                // keeps whatever was put before the failure.
                e.printStackTrace();
            }
        } else {
            responseData.put("timeout", true);
        }

        return responseData;
    }
}
