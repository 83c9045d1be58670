/*
 * Closes a WeChat order (busicd 800205) described by the shared BaseApplication.articleInfo.
 * syssn, txamt and userid come from its Unit, Remark and Icon fields, which WeixinPrecreateRequest
 * fills on success. execute returns the whole server JSON as a map rather than picking out fields.
 */
package net.cyrabex.android.apis.payserver;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

public final class WeixinCloseOrderRequest extends PayRequest {
	public WeixinCloseOrderRequest(Context context) {
		super(context);
		try {
			params.put("syssn", BaseApplication.articleInfo.getUnit())
					.put("txamt", BaseApplication.articleInfo.getRemark())
					.put("busicd","800205")
					.put("userid", BaseApplication.articleInfo.getIcon())
					.put("clisn",
							Utils.padToSixDigits(Utils
									.getServerSeconds()))
					.put("txdtm", Utils.getServerDateTime());

			requestData
					.put("url", AppConfig.payServerUrl + "/trade/weixin_close_order");
			requestData.put("data", params.toString());
			requestMode = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final HashMap<String, Object> execute() {
		HashMap<String, Object> ret_value = new HashMap<String, Object>();
		ret_value.put("error", true);
		ret_value.put("timeout", false);
		responseText = sendAndWait(0,
				StoragePaths.maxItemsPerPage);
		QfLog.logError(getClass().getSimpleName()+"return : "+responseText);
		QfLog.logError(getClass().getSimpleName()+"return : "+responseText);
		if (isResponseValid(responseText)) {
			try {
				Type rType = new TypeToken<HashMap<String, Object>>() {
				}.getType();
				// The map is replaced wholesale, so the default error and timeout keys survive
				// only if the reply carries them. Gson yields JSON numbers as Double and nested
				// objects as maps. If parsing throws, the default map is returned.
				ret_value = new Gson().fromJson(responseText, rType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ret_value.put("timeout", true);
		}
		return ret_value;
	}

}
