/*
 * Builds a cancel-reversal request for the transaction held in BaseApplication.selectedArticle,
 * sends it, and turns the server's JSON reply into a result map. The constructor fills the
 * inherited params JSON from that stored transaction and puts url, data and requestMode into
 * requestData. parseCancelReversalResult then sends the request and checks the reply. The
 * constructor must therefore run first, and selectedArticle must still hold the same transaction
 * when the reply is checked.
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

public final class CancelReversalRequest extends PayRequest
{

    public CancelReversalRequest(Context context)
    {
        super(context);
        try
        {
            ArticleInfo mArticleInfo = BaseApplication.selectedArticle;
            // The original-transaction fields come from selectedArticle, but txamt is read from
            // BaseApplication.articleInfo; clisn is the server time in seconds passed through
            // padToSixDigits.
            params.put("busicd", "041000").put("clisn", Utils.padToSixDigits(Utils.getServerSeconds())).put("origclisn", mArticleInfo.getShortName()).put("origbusicd", mArticleInfo.getMaxValue()).put("origdtm", mArticleInfo.getRawValue()).put("txamt", BaseApplication.articleInfo.getRemark()).put("txdtm", Utils.getServerDateTime()).put("mac", "");
            // The card sequence and ICC fields are sent only when isDone() is true on the stored
            // transaction.
            if (mArticleInfo.isDone())
            {
                params.put("cardseqnum", mArticleInfo.getCode());
                params.put("iccdata", mArticleInfo.getLabel());
                params.put("icccondcode", mArticleInfo.getNote());
            }
            params.put("clitm", Utils.getServerDateTime());
            requestData.put("url", (new StringBuilder(String.valueOf(AppConfig.payServerUrl))).append("/trade/cancel_reversal").toString());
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

    public final HashMap<String, Object> parseCancelReversalResult()
    {
        // error starts true and timeout false, so any path that never reaches the final code check
        // reports failure.
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("error", Boolean.valueOf(true));
        result.put("timeout", Boolean.valueOf(false));
        responseText = sendAndWait(StoragePaths.defaultLevel, StoragePaths.maxRetries);
        // An invalid response sets timeout to true, while a missing required key throws into the
        // empty catch and leaves error true with timeout false.
        if (isResponseValid(responseText))
            try
            {
                JSONObject jsonobject = new JSONObject(responseText);
                respBusiCode = jsonobject.getString("busicd");
                respCode = jsonobject.getString("respcd");
                result.put("respCode", respCode);
                try
                {
                    result.put("resperr", jsonobject.getString("resperr"));
                }
               
                catch (Exception e) { }
                businessCode = jsonobject.getString("origbusicd");
                // Success needs all three checks, ignoring case: echoed busicd 041000, respcd
                // 0000, and origbusicd equal to selectedArticle's getMaxValue(), for example
                // "000000" against "000000".
                if (respBusiCode.equalsIgnoreCase("041000") && respCode.equalsIgnoreCase("0000") && businessCode.equalsIgnoreCase(BaseApplication.selectedArticle.getMaxValue()))
                    result.put("error", Boolean.valueOf(false));
            }
            catch (Exception e) { }
        else
            result.put("timeout", Boolean.valueOf(true));
        return result;
    }
}
