/*
 * Activates a terminal against the pay server. The constructor builds the 170200 request body from
 * the account, password, terminal and PSAM codes, public key, current key version and server time,
 * and execute sends it and reads the reply. On success execute stores the returned userid in the
 * shared user session and the appid under "appID" in the data engine, then returns tck and any
 * need_update to the caller.
 */
package net.cyrabex.android.apis.payserver;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivateTerminalRequest extends PayRequest {
	public ActivateTerminalRequest(Context context, String sUserid,
			String sUserPassword, String sMachineCode, String sTerminalCode,
			String sPublicKey) {
		super(context);
		try {
			params.put("busicd", "170200").put("userid",
					BaseApplication.instance.userSession.getUserId());

			params.put("useraccount", sUserid).put("password", sUserPassword)
					.put("terminalid", sTerminalCode).put("psamid",
							sMachineCode).put("encdata", sPublicKey).put(
							"enctid", "123").put("encpid", "123");
			params.put("key_version", BaseApplication.dataEngine.getKeyVersion(sTerminalCode));
			params.put("clitm", Utils.getServerDateTime());
			requestData.put("url", AppConfig.payServerUrl + "/manage/active");
			requestData.put("data", params.toString());
			requestMode = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The map starts with error true and timeout false. timeout becomes true only when
	 * isResponseValid rejects the reply, and error becomes false only when busicd echoes 170200
	 * and respcd is "0000".
	 */
	public final HashMap<String, Object> execute() {
		HashMap<String, Object> ret_value = new HashMap<String, Object>();
		ret_value.put("error", true);
		ret_value.put("timeout", false);
		responseText = new String(sendAndWait(1,
				StoragePaths.maxItemsPerPage));
		if (isResponseValid(responseText)) {
			try {
				JSONObject jsonContent = new JSONObject(responseText);
				respBusiCode = jsonContent.getString("busicd");
				respCode = jsonContent.getString("respcd");
				ret_value.put("respCode", respCode);
				// resperr is optional: when it is missing, the key is left out of the map and the
				// parse continues.
				try{
					ret_value.put("resperr", jsonContent.getString("resperr"));
				}
				catch(Exception e)
				{
					//do nothing
				}
				// usercd, userid, usertype, appid and tck are required even on failure replies. If
				// any is absent, getString throws into the catch, and the map keeps respCode while
				// error stays true.
				userCode = jsonContent.getString("usercd");
				ret_value.put("userCode", userCode);
				respMessage = jsonContent.getString("userid");
				cardNo = jsonContent.getString("usertype");
				cardPin = jsonContent.getString("appid");
				macValue = jsonContent.getString("tck");
				if (respBusiCode.equalsIgnoreCase("170200")
						&& respCode.equalsIgnoreCase("0000")) {
					BaseApplication.instance.userSession.setUserId(respMessage);
					BaseApplication.dataEngine.putString("appID", cardPin);
					ret_value.put("tck", macValue);
					if (jsonContent.has("need_update")) {
						ret_value.put("need_update", jsonContent.getString("need_update"));
					}
					ret_value.put("error", false);
				}
			} catch (JSONException e) {
				QfLog.logException(e);
			}
		}
		else
		{
			ret_value.put("timeout", true);
		}
		return ret_value;
	}
}
