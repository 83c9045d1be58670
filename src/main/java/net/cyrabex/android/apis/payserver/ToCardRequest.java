/*
 * Sends a card-to-card transfer built from BaseApplication.articleInfo and, on success, copies the
 * server's transaction details into that shared object and into the returned map. The constructor
 * packs track data, PIN, mac, serial, amount, time, signature, both card names, the receiving card
 * code, customer account and contact into params. parseToCardResult sends the request and checks
 * the echoed codes. It then overwrites many articleInfo fields, so later readers such as
 * ReversalRequest, which uses getShortName(), getRawValue() and getRemark(), see the server's
 * serial, time and amount.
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

public final class ToCardRequest extends PayRequest
{

    public ToCardRequest(Context context)
    {
        super(context);
        try
        {
            ArticleInfo mArticleInfo = BaseApplication.articleInfo;
            // custmrtp is fixed at "01"; every other field comes from articleInfo.
            params.put("busicd", "420000").put("trackdata", mArticleInfo.getState()).put("cardpin", mArticleInfo.getBeginTime()).put("mac", mArticleInfo.getTypeName()).put("clisn", mArticleInfo.getMinValue()).put("txamt", mArticleInfo.getRemark()).put("txdtm", mArticleInfo.getComment()).put("signature", mArticleInfo.getSummary()).put("outcardnm", mArticleInfo.getDetail()).put("incardnm", mArticleInfo.getPreview()).put("incardcd", mArticleInfo.getThumbnail()).put("custmrtp", "01").put("custmracnt", mArticleInfo.getSubtitle()).put("contact", mArticleInfo.getContent());
            params.put("clitm", Utils.getServerDateTime());
            requestData.put("url", (new StringBuilder(String.valueOf(AppConfig.payServerUrl))).append("/trade/tocard").toString());
            requestData.put("data", params.toString());
            requestMode = 1;
            return;
        }
        catch (JSONException e)
        {
            // A JSONException is only printed, leaving requestData possibly without url or data.
            e.printStackTrace();
        }
    }

    public final HashMap<String, Object> parseToCardResult()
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
                try
                {
                    // resperr is optional; a missing key is swallowed and the map lacks that
                    // entry.
                    result.put("resperr", jsonobject.getString("resperr"));
                }               
                catch (Exception e) { }
                result.put("respCode", respCode);
                // Only busicd 420000 with respcd 0000 is treated as success; other codes still
                // return respCode and keep error true.
                if (respBusiCode.equalsIgnoreCase("420000") && respCode.equalsIgnoreCase("0000"))
                {
                    // lnglat must be a JSON array with at least two string elements, so
                    // ["116.40","39.90"] gives "116.40,39.90"; non-string elements fail the cast,
                    // and the outer catch leaves error true.
                    String location = (new StringBuilder(String.valueOf((String)jsonobject.getJSONArray("lnglat").get(0)))).append(",").append((String)jsonobject.getJSONArray("lnglat").get(1)).toString();
                    QfLog.logDebug(location);
                    // All these keys, and trackdata, are required and are read before articleInfo
                    // is touched, so a reply missing any of them changes nothing shared.
                    txAmount = jsonobject.getString("txamt");
                    merchantName = jsonobject.getString("mchntnm");
                    channelUserName = jsonobject.getString("chnlusernm");
                    userId = jsonobject.getString("userid");
                    terminalId = jsonobject.getString("terminalid");
                    issuerBank = jsonobject.getString("issuerbank");
                    sysSerial = jsonobject.getString("syssn");
                    cardExpire = jsonobject.getString("cardexpire");
                    clientSerial = jsonobject.getString("clisn");
                    businessCode = jsonobject.getString("busicd");
                    txDateTime = jsonobject.getString("txdtm");
                    channelSerial = jsonobject.getString("chnlsn");
                    result.put("syssn", sysSerial);
                    result.put("card", jsonobject.getString("trackdata"));
                    result.put("location", location);
                    // Reply values go into setters whose names do not match the data, for example
                    // the echoed busicd into setBeginTime and txdtm into setRawValue; readers of
                    // articleInfo must use the same pairing.
                    ArticleInfo mToCardInfo = BaseApplication.articleInfo;
                    mToCardInfo.setRemark(txAmount);
                    mToCardInfo.setExtra(merchantName);
                    mToCardInfo.setCategory(channelUserName);
                    mToCardInfo.setUnit(sysSerial);
                    mToCardInfo.setIcon(userId);
                    mToCardInfo.setHint(terminalId);
                    mToCardInfo.setSortOrder(issuerBank);
                    mToCardInfo.setEndTime(cardExpire);
                    mToCardInfo.setShortName(clientSerial);
                    mToCardInfo.setBeginTime(businessCode);
                    mToCardInfo.setRawValue(txDateTime);
                    mToCardInfo.setState(jsonobject.getString("trackdata"));
                    mToCardInfo.setLinkUrl(channelSerial);
                    BaseApplication.articleInfo = mToCardInfo;
                    // authid is optional; optString returns null when it is absent, so the "auth"
                    // key appears only if the server sent one.
                    authId = jsonobject.optString("authid", null);
                    if (authId != null)
                        result.put("auth", authId);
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
