/*
 * Sends a refund request for an earlier trade to the pay server and, on success, writes the
 * refund's details back into the shared trade record. The constructor takes the original trade's
 * fields from BaseApplication.articleInfo and adds them to the common fields set by PayRequest. It
 * then stores the URL and the serialized body in requestData. requestRefund must be called
 * afterwards to send the request. It overwrites that same record's amount, serials and codes with
 * the server's reply.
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

public final class AlipayRefundRequest extends PayRequest {

    public AlipayRefundRequest(Context context, String _clientSerial,
            String _txAmount, String _txDateTime, String _sysSerial) {

        super(context);

        try {
            ArticleInfo tradeInfo = BaseApplication.articleInfo;

            // The orig* keys describe the earlier trade as it stands in articleInfo: its key, raw
            // value and short name. requestRefund later overwrites shortName with the refund's own
            // client serial, so the earlier trade must still be in articleInfo when this
            // constructor runs.
            params.put("busicd", "800103")
                  .put("txamt", _txAmount)
                  .put("txdtm", _txDateTime)
                  .put("clisn", _clientSerial)
                  .put("origbusicd", tradeInfo.getKey())
                  .put("origdtm", tradeInfo.getRawValue())
                  .put("origclisn", tradeInfo.getShortName())
                  .put("syssn", _sysSerial);

            params.put("clitm", Utils.getServerDateTime());

            requestData.put("url", AppConfig.payServerUrl + "/trade/alipay_refund");
            // params is turned into text here, so a params.put made after this line would not
            // reach the server.
            requestData.put("data", params.toString());
            requestMode = 1;
        } catch (JSONException e) {
            // On a JSONException the caller gets no exception, and requestData may have no url or
            // data.
            e.printStackTrace();
        }
    }

    /** blocks until the server responds and parses the result;
     * the "timeout" entry tells whether the network timed out.
     */
    public final HashMap<String, Object> requestRefund() {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        // error starts true and turns false only in the success branch. timeout turns true only
        // when sendAndWait gives back nothing usable.
        ret.put("error", true);
        ret.put("timeout", false);

        // Request type 0, with StoragePaths.maxItemsPerPage as the timeout in seconds.
        responseText = sendAndWait(0, StoragePaths.maxItemsPerPage);

        if (PayRequest.isResponseValid(responseText)) {
            try {
                JSONObject jsonObject = new JSONObject(responseText);

                respBusiCode = jsonObject.getString("busicd");
                respCode = jsonObject.getString("respcd");

                ret.put("respCode", respCode);

                // resperr is optional, so a missing key is ignored here.
                try {
                    ret.put("resperr", jsonObject.getString("resperr"));
                } catch (Exception e) {
                }

                // usercd is required: if it is missing, getString throws and error stays true,
                // though respCode is already in the map.
                userCode = jsonObject.getString("usercd");

                // Success needs both the echoed business code and a response code of "0000". Any
                // other respcd leaves error true and leaves respCode in the map for the caller.
                if (respBusiCode.equalsIgnoreCase("800103") && respCode.equalsIgnoreCase("0000")) {
                    txAmount = jsonObject.getString("txamt");
                    merchantName = jsonObject.getString("mchntnm");
                    userId = jsonObject.getString("userid");
                    sysSerial = jsonObject.getString("syssn");
                    clientSerial = jsonObject.getString("clisn");
                    businessCode = jsonObject.getString("busicd");

                    ret.put("syssn", sysSerial);

                    ArticleInfo tradeInfo = BaseApplication.articleInfo;

                    // The record now holds the refund's result: remark gets the amount, extra the
                    // merchant name, unit the system serial, icon the user id, shortName the
                    // client serial and maxValue the business code.
                    tradeInfo.setRemark(txAmount);
                    tradeInfo.setExtra(merchantName);
                    tradeInfo.setUnit(sysSerial);
                    tradeInfo.setIcon(userId);
                    tradeInfo.setShortName(clientSerial);
                    tradeInfo.setMaxValue(businessCode);

                    BaseApplication.articleInfo = tradeInfo;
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
