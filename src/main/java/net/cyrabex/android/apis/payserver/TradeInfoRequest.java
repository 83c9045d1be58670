/*
 * Asks the server for the recorded state of an earlier transaction, identified by client serial
 * and date-time and optionally by system serial. The constructor builds the query into params and
 * requestData. parseTradeInfoResult sends it, then reads the nested trade object. It returns that
 * object's response code, error text and cancel flag, and refreshes the channel user name,
 * merchant name, system serial and track data on BaseApplication.articleInfo.
 */
package net.cyrabex.android.apis.payserver;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TradeInfoRequest extends PayRequest
{

    public TradeInfoRequest(Context context, String clientSerial, String sysSerial, String txDateTime)
    {
        super(context);
        try
        {
            params.put("busicd", "180300").put("clisn", clientSerial).put("txdtm", txDateTime);
            // syssn is optional; a null sysSerial leaves the key out, so the lookup relies on
            // clisn and txdtm alone.
            if (sysSerial != null)
                params.put("syssn", sysSerial);
            params.put("clitm", Utils.getServerDateTime());
            requestData.put("url", (new StringBuilder(String.valueOf(AppConfig.payServerUrl))).append("/trade/tradeinfo").toString());
            requestData.put("data", params.toString());
            requestMode = 1;
            return;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public final HashMap<String, Object> parseTradeInfoResult()
    {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("error", Boolean.valueOf(true));
        result.put("timeout", Boolean.valueOf(false));
        responseText = new String(sendAndWait(1, StoragePaths.maxRetries));
        if (isResponseValid(responseText))
            try
            {
                JSONObject jsonobject = new JSONObject(responseText);
                respBusiCode = jsonobject.getString("busicd");
                respCode = jsonobject.getString("respcd");
                result.put("respCode", respCode);
                // The outer respcd only reports whether the query worked; the original
                // transaction's own result is the inner trade respcd, returned as retcd.
                if (respBusiCode.equalsIgnoreCase("180300") && respCode.equalsIgnoreCase("0000") && jsonobject.getString("trade") != null)
                {
                    // trade is read as text and parsed as a second JSONObject, and its fields
                    // drive the rest of this block.
                    JSONObject tradeObject = new JSONObject(jsonobject.getString("trade"));
                    result.put("retcd", tradeObject.getString("respcd"));
                    try
                    {
                        result.put("resperr", tradeObject.getString("resperr"));
                    }                    
                    catch (Exception e) { }
                    // cancel is required: a missing key throws to the outer catch before
                    // articleInfo is updated, leaving error true.
                    result.put("cancel", tradeObject.getString("cancel"));
                    try
                    {
                        // Clearing first means that a reply without chnlusernm leaves the field
                        // empty instead of keeping the previous transaction's name; the catch lets
                        // the later updates still run.
                        BaseApplication.articleInfo.setCategory("");
                        BaseApplication.articleInfo.setCategory(tradeObject.getString("chnlusernm"));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        BaseApplication.articleInfo.setExtra("");
                        // Same pattern for the merchant name: it is emptied, then replaced only if
                        // mchntnm is present.
                        BaseApplication.articleInfo.setExtra(tradeObject.getString("mchntnm"));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // syssn and trackdata overwrite articleInfo only when present; otherwise the
                    // earlier values stay.
                    if (tradeObject.has("syssn"))
                        BaseApplication.articleInfo.setUnit(tradeObject.getString("syssn"));
                    if (tradeObject.has("trackdata"))
                        BaseApplication.articleInfo.setState(tradeObject.getString("trackdata"));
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
