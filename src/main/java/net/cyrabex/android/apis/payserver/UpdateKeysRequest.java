/*
 * Asks the pay server for fresh terminal keys (busicd 170800) for one terminal and PSAM code,
 * under the session's user id. execute returns digital_envelope, tck and key_version as strings
 * for the caller to apply and does not store them itself.
 */
package net.cyrabex.android.apis.payserver;

import android.content.Context;

import gardazo.voicemodem.Tip;

import java.util.HashMap;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateKeysRequest extends PayRequest {
	public UpdateKeysRequest(Context context, String sTerminalCode,
			String sMachineCode) {
		super(context);
		try {
			params.put("busicd", "170800").put("userid",
					BaseApplication.instance.userSession.getUserId());
			params.put("terminalid", sTerminalCode).put("psamid",
					sMachineCode);
			requestData.put("url", AppConfig.payServerUrl + "/manage/update_keys");
			requestData.put("data", params.toString());
			requestMode = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * error becomes false only for busicd 170800 with respcd "0000", and timeout becomes true when
	 * isResponseValid rejects the reply.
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
				try{
					ret_value.put("resperr", jsonContent.getString("resperr"));
				}
				catch(Exception e)
				{
					//do nothing
				}
				if (respBusiCode.equalsIgnoreCase("170800")
						&& respCode.equalsIgnoreCase("0000")) {
					// All three key fields are required. If one is missing, getString throws and
					// Tip.e logs it; error stays true, and any keys read before the missing one
					// stay in the map.
					ret_value.put("digital_envelope", jsonContent
							.getString("digital_envelope"));
					ret_value.put("tck", jsonContent.getString("tck"));
					ret_value.put("key_version", jsonContent
							.getString("key_version"));
					ret_value.put("error", false);
				}
			} catch (JSONException e) {
				Tip.e(e);
			}
		}
		else
		{
			ret_value.put("timeout", true);
		}
		return ret_value;
	}
}
