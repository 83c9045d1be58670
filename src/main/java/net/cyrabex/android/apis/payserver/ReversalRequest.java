/*
 * Sends a reversal for an earlier transaction and reports whether the server confirmed it. One
 * constructor takes the original transaction from BaseApplication.articleInfo, including card
 * fields when isDone() is true. The other constructor takes the amount, original date-time and
 * client serial directly, with a fixed original business code. Both store that code in origBusicd,
 * which parseReversalResult compares to the origbusicd echoed in the reply, so the parse must run
 * on the instance that built the request.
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

public final class ReversalRequest extends PayRequest
{

    /**
     * Original business code sent with the request; the reply's origbusicd must match it for
     * success.
     */
    private String origBusicd;

    public ReversalRequest(Context context)
    {
        super(context);
        try
        {
            ArticleInfo mArticleInfo = BaseApplication.articleInfo;
            // Read once, so the request field and the later reply check use the same value even if
            // articleInfo changes in between.
            origBusicd = mArticleInfo.getMaxValue();
            params.put("busicd", "040000").put("clisn", Utils.padToSixDigits(Utils.getServerSeconds())).put("origclisn", mArticleInfo.getShortName()).put("origbusicd", origBusicd).put("origdtm", mArticleInfo.getRawValue()).put("txamt", mArticleInfo.getRemark()).put("txdtm", Utils.getServerDateTime()).put("mac", "");
            if (mArticleInfo.isDone())
            {
                params.put("cardseqnum", mArticleInfo.getCode());
                params.put("iccdata", mArticleInfo.getLabel());
                params.put("icccondcode", mArticleInfo.getNote());
            }
            params.put("clitm", Utils.getServerDateTime());
            requestData.put("url", (new StringBuilder(String.valueOf(AppConfig.payServerUrl))).append("/trade/reversal").toString());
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

    /**
     * Used when only the original amount, date-time and client serial are known; it sends no card
     * sequence or ICC fields.
     */
    public ReversalRequest(Context context, String amount, String origDateTime, String origClientSerial)
    {
        super(context);
        try
        {
            origBusicd = "000000";
            // clisn is regenerated from the server time in seconds through padToSixDigits, while
            // origclisn carries the caller's serial unchanged.
            params.put("busicd", "040000").put("clisn", Utils.padToSixDigits(Utils.getServerSeconds())).put("origclisn", origClientSerial).put("origbusicd", origBusicd).put("origdtm", origDateTime).put("txamt", amount).put("txdtm", Utils.getServerDateTime()).put("mac", "");
            params.put("clitm", Utils.getServerDateTime());
            requestData.put("url", (new StringBuilder(String.valueOf(AppConfig.payServerUrl))).append("/trade/reversal").toString());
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

    public final HashMap<String, Object> parseReversalResult()
    {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("error", Boolean.valueOf(true));
        result.put("timeout", Boolean.valueOf(false));
        responseText = sendAndWait(StoragePaths.defaultMode, StoragePaths.maxRetries);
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
                // Success needs busicd 040000, respcd 0000 and an echoed origbusicd equal to
                // origBusicd ignoring case, for example "000000" when the second constructor was
                // used.
                if (respBusiCode.equalsIgnoreCase("040000") && respCode.equalsIgnoreCase("0000") && businessCode.equalsIgnoreCase(origBusicd))
                {
                    // iccdata is copied into the result only when the reply carries it, so callers
                    // must check for the key before reading it.
                    if (jsonobject.has("iccdata"))
                        result.put("iccdata", jsonobject.getString("iccdata"));
                    result.put("error", Boolean.valueOf(false));
                }
            }
            catch (Exception e) { }
        else
            result.put("timeout", Boolean.valueOf(true));
        return result;
    }
}
