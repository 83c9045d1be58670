/*
 * Creates a WeChat precreate order (busicd 800201) and on success returns code_url under "url"
 * plus syssn. It also records the trade in the shared BaseApplication.articleInfo, which
 * WeixinCloseOrderRequest and WeixinRefundRequest later read. The fields set are Unit (syssn),
 * MinValue and ShortName (clisn), Comment and RawValue (txdtm), Remark (amount), Extra (merchant),
 * Icon (user id) and MaxValue (business code).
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

public final class WeixinPrecreateRequest extends PayRequest {
	public WeixinPrecreateRequest(Context context, String sTerminalId,
			String sTradeAmount, String sAuthCode) {
		super(context);
		try {
			// sTerminalId is sent as clisn and sAuthCode as txdtm.
			params.put("busicd", "800201").put("clisn",
					sTerminalId).put("txamt", sTradeAmount).put("txdtm", sAuthCode);
			params.put("clitm", Utils.getServerDateTime());
			requestData
					.put("url", AppConfig.payServerUrl + "/trade/weixin_precreate");
			requestData.put("data", params.toString());
			requestMode = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * error becomes false only when busicd echoes 800201 and respcd is "0000", and timeout becomes
	 * true when isResponseValid rejects the reply.
	 */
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
				if (respBusiCode.equalsIgnoreCase("800201")
						&& respCode.equalsIgnoreCase("0000")) {
					// lnglat must be an array of at least two strings. Otherwise the lookup or
					// cast throws into the broad catch, error stays true and articleInfo is not
					// touched.
					QfLog.logDebug((String) jsonContent.getJSONArray("lnglat").get(0)  + "," + (String) jsonContent.getJSONArray("lnglat").get(1));
					txAmount = jsonContent.getString("txamt");
					merchantName = jsonContent.getString("mchntnm");
					userId = jsonContent.getString("userid");
					sysSerial = jsonContent.getString("syssn");
					clientSerial = jsonContent.getString("clisn");
					businessCode = jsonContent.getString("busicd");
					String dateTime = jsonContent.getString("txdtm");
					String picUrl = jsonContent.getString("code_url");

					ret_value.put("url", picUrl);
					ret_value.put("syssn", sysSerial);

					ArticleInfo articleInfo = BaseApplication.articleInfo;
					articleInfo.setUnit(jsonContent.getString("syssn"));
					articleInfo.setMinValue(jsonContent.getString("clisn"));
					articleInfo.setComment(dateTime);
					articleInfo.setRemark(txAmount);
					articleInfo.setExtra(merchantName);
					articleInfo.setIcon(userId);
					articleInfo.setShortName(clientSerial);
					articleInfo.setMaxValue(businessCode);
					articleInfo.setRawValue(dateTime);
					BaseApplication.articleInfo = articleInfo;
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
