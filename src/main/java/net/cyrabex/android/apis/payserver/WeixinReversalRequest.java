/*
 * Reverses a WeChat trade (busicd 800209) identified by amount, time, client serial and system
 * serial. It touches neither the shared articleInfo nor analytics, and execute reports only error,
 * timeout, respCode and resperr.
 */
package net.cyrabex.android.apis.payserver;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.QfLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeixinReversalRequest extends PayRequest {
	public WeixinReversalRequest(Context context, String sTransactionSerial,
			String sBatchId, String sAccountNum, String sBatchSerial) {
		super(context);
		try {
			// Arguments map by position: sTransactionSerial is sent as txamt, sBatchId as txdtm,
			// sAccountNum as clisn and sBatchSerial as syssn.
			params.put("busicd", "800209").put("txamt",
					sTransactionSerial).put("txdtm", sBatchId).put("clisn",
					sAccountNum).put("syssn", sBatchSerial);
			requestData
					.put("url", AppConfig.payServerUrl + "/trade/weixin_reversal");
			requestData.put("data", params.toString());
			requestMode = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final HashMap<String, Object> execute() {
		HashMap<String, Object> ret_value = new HashMap<String, Object>();
		ret_value.put("error", true);
		ret_value.put("timeout", false);
		responseText = sendAndWait(0,
				StoragePaths.maxItemsPerPage);
		if (isResponseValid(responseText)) {
			try {
				JSONObject jsonContent = new JSONObject(responseText);
				respBusiCode = jsonContent.getString("busicd");
				respCode = jsonContent.getString("respcd");
				ret_value.put("respCode", respCode);
				try{
					ret_value.put("resperr", jsonContent.getString("resperr"));
				}
				catch(Exception e)
				{
					//do nothing
				}
				if (respBusiCode.equalsIgnoreCase("800209")
						&& respCode.equalsIgnoreCase("0000")) {
					// On success, at least two lnglat entries and every field read below must be
					// present. Otherwise the lookup throws into the broad catch and error stays
					// true, even though busicd and respcd matched.
					QfLog.logDebug(jsonContent.getJSONArray("lnglat").get(0)  + "," +jsonContent.getJSONArray("lnglat").get(1));
					txAmount = jsonContent.getString("txamt");
					merchantName = jsonContent.getString("mchntnm");
					userId = jsonContent.getString("userid");
					sysSerial = jsonContent.getString("syssn");
					clientSerial = jsonContent.getString("clisn");
					businessCode = jsonContent.getString("busicd");
					String dateTime = jsonContent.getString("txdtm");
					ret_value.put("error", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ret_value.put("timeout", true);
		}
		return ret_value;
	}

}
