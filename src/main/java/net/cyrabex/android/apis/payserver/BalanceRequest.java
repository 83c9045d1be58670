/*
 * Sends a card balance query built from the card data in BaseApplication.articleInfo and returns
 * the outcome as a map. The constructor copies track data, PIN block, MAC, client serial and time
 * into params, adding chip fields when the record is marked done. It then stores the URL and
 * serialized body in requestData. queryBalance sends the request on a background thread through
 * sendAndWait. On success it stores the returned amount and track data back into the same record.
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

public final class BalanceRequest extends PayRequest {

    public BalanceRequest(Context context) {

        super(context);

        try {
            ArticleInfo tradeInfo = BaseApplication.articleInfo;

            // Each key is read from a differently named ArticleInfo getter: trackdata from state,
            // cardpin from beginTime, mac from typeName, clisn from minValue and txdtm from
            // comment.
            params.put("busicd", "300000")
                    .put("trackdata", tradeInfo.getState())
                    .put("cardpin", tradeInfo.getBeginTime())
                    .put("mac", tradeInfo.getTypeName())
                    .put("clisn", tradeInfo.getMinValue())
                    .put("txdtm", tradeInfo.getComment());

            // The three chip fields are sent only when isDone() is true; otherwise the request
            // carries magnetic-stripe data alone.
            if (tradeInfo.isDone()) {
                params.put("cardseqnum", tradeInfo.getCode());
                params.put("iccdata", tradeInfo.getLabel());
                params.put("icccondcode", tradeInfo.getNote());
            }

            params.put("clitm", Utils.getServerDateTime());

            requestData.put("url", AppConfig.payServerUrl + "/trade/balance");
            requestData.put("data", params.toString());
            requestMode = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * blocks until the server responds and parses the result;
     * the "timeout" entry tells whether the network timed out.
     */
    public final HashMap<String, Object> queryBalance() {
        HashMap<String,Object> ret = new HashMap<String, Object>();
        ret.put("error", true);
        ret.put("timeout", false);

        // Request type 1, with StoragePaths.maxItemsPerPage as the timeout in seconds.
        responseText = sendAndWait(1, StoragePaths.maxItemsPerPage);

        if (PayRequest.isResponseValid(responseText)) {
            try {
                JSONObject jsonObject = new JSONObject(responseText);

                respBusiCode = jsonObject.getString("busicd");
                respCode = jsonObject.getString("respcd");

                ret.put("respCode", respCode);

                try {
                    ret.put("resperr", jsonObject.getString("resperr"));
                } catch (Exception e) {
                }

                // Both the echoed business code and "0000" are needed; any other reply leaves
                // error true.
                if (respBusiCode.equalsIgnoreCase("300000") && respCode.equalsIgnoreCase("0000")) {
                    txAmount = jsonObject.getString("txamt");
                    // errorMsg joins respcd and respmsg with no separator, so it starts with
                    // "0000". respmsg is required: if it is missing the call throws, and error
                    // stays true.
                    ret.put("errorMsg", jsonObject.getString("respcd") + jsonObject.getString("respmsg"));

                    ArticleInfo tradeInfo = BaseApplication.articleInfo;

                    tradeInfo.setRemark(txAmount);
                    // The server's trackdata replaces the stored state. Requests built later, such
                    // as ToCreditRequest, send that value as their trackdata.
                    tradeInfo.setState(jsonObject.getString("trackdata"));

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
