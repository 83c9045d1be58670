/*
 * Sends a recharge request built from BaseApplication.articleInfo and, on success, writes the
 * server's reply fields back into that same shared object. The constructor copies track data, PIN,
 * mac, client serial, amount, time and phone number from articleInfo into params, and records the
 * target url and payload in requestData. parseRechargeResult sends the request, checks the echoed
 * codes and updates articleInfo, so code that reads that object afterwards sees the server's
 * amount, merchant and serial values.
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

public final class RechargeRequest extends PayRequest
{

    public RechargeRequest(Context context)
    {
        super(context);
        try
        {
            ArticleInfo mArticleInfo = BaseApplication.articleInfo;
            // Unlike the reversal requests, mac and clisn here are taken from the stored object
            // rather than generated at build time.
            params.put("busicd", "500000").put("trackdata", mArticleInfo.getState()).put("cardpin", mArticleInfo.getBeginTime()).put("mac", mArticleInfo.getTypeName()).put("clisn", mArticleInfo.getMinValue()).put("txamt", mArticleInfo.getRemark()).put("txdtm", mArticleInfo.getComment()).put("phonenum", mArticleInfo.getZone());
            // clitm is the server date-time at the moment of building, separate from the txdtm
            // taken from articleInfo.
            params.put("clitm", Utils.getServerDateTime());
            requestData.put("url", (new StringBuilder(String.valueOf(AppConfig.payServerUrl))).append("/trade/recharge").toString());
            appendUserParams();
            requestData.put("data", params.toString());
            requestMode = 1;
            return;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public final HashMap<String, Object> parseRechargeResult()
    {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("error", Boolean.valueOf(true));
        result.put("timeout", Boolean.valueOf(false));
        responseText = sendAndWait(0, StoragePaths.maxItemsPerPage);
        if (isResponseValid(responseText))
            try
            {
                JSONObject jsonobject = new JSONObject(responseText);
                respBusiCode = jsonobject.getString("busicd");
                respCode = jsonobject.getString("respcd");
                // resperr is optional: when the key is missing the exception is swallowed and the
                // result map simply lacks it.
                try
                {
                    result.put("resperr", jsonobject.getString("resperr"));
                }
               
                catch (Exception e) { }
                result.put("respCode", respCode);
                // Only busicd 500000 with respcd 0000 counts as success; any other pair still
                // returns respCode but keeps error true.
                if (respBusiCode.equalsIgnoreCase("500000") && respCode.equalsIgnoreCase("0000"))
                {
                    // Each getString throws on a missing key. Because trackdata is read only after
                    // setRemark through setSortOrder, a reply without trackdata has already
                    // updated those fields yet still returns error true.
                    txAmount = jsonobject.getString("txamt");
                    merchantName = jsonobject.getString("mchntnm");
                    channelUserName = jsonobject.getString("chnlusernm");
                    issuerBank = jsonobject.getString("issuerbank");
                    sysSerial = jsonobject.getString("syssn");
                    ArticleInfo mRechargeInfo = BaseApplication.articleInfo;
                    mRechargeInfo.setRemark(txAmount);
                    mRechargeInfo.setExtra(merchantName);
                    mRechargeInfo.setCategory(channelUserName);
                    mRechargeInfo.setUnit(sysSerial);
                    mRechargeInfo.setSortOrder(issuerBank);
                    mRechargeInfo.setState(jsonobject.getString("trackdata"));
                    BaseApplication.articleInfo = mRechargeInfo;
                    result.put("error", Boolean.valueOf(false));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        else
            result.put("timeout", Boolean.valueOf(true));
        return result;
    }
}
