/*
 * Sends a WeChat swipe payment (busicd 800208) with a scanned auth code, amount, time and client
 * serial, and reports the outcome. The returned map carries the server's syssn on both successful
 * and rejected replies, so a caller can refer to the trade either way.
 */
package net.cyrabex.android.apis.payserver;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.QfLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeixinSwipeRequest extends PayRequest {
	public WeixinSwipeRequest(Context context, String sTerminalId,
			String sTradeAmount, String sAuthCode, String sTxdtm) {
		super(context);
		try {
			// Arguments map by position: sTerminalId is sent as auth_code, sAuthCode as txdtm and
			// sTxdtm as clisn.
			params.put("busicd", "800208").put("auth_code",
					sTerminalId).put("txamt", sTradeAmount).put("txdtm", sAuthCode).put(
					"clisn", sTxdtm);
			requestData.put("url", AppConfig.payServerUrl + "/trade/weixin_swipe");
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
				// Success needs busicd 800208, respcd "0000", lnglat with at least two entries and
				// every field below. Any missing one throws into the broad catch, leaving error
				// true and no syssn in the map.
				if (respBusiCode.equalsIgnoreCase("800208")
						&& respCode.equalsIgnoreCase("0000")) {
					QfLog.logDebug(jsonContent.getJSONArray("lnglat").get(0)  + "," +jsonContent.getJSONArray("lnglat").get(1));
					txAmount = jsonContent.getString("txamt");
					merchantName = jsonContent.getString("mchntnm");
					userId = jsonContent.getString("userid");
					sysSerial = jsonContent.getString("syssn");
					clientSerial = jsonContent.getString("clisn");
					businessCode = jsonContent.getString("busicd");
					String dateTime = jsonContent.getString("txdtm");
					ret_value.put("error", false);
					ret_value.put("syssn", sysSerial);
				}
				else
				{
					// A rejected reply must still carry syssn; if it is absent, getString throws
					// and the map has no syssn.
					ret_value.put("syssn", jsonContent.getString("syssn"));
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
