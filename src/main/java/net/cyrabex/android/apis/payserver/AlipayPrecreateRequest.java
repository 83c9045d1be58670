/*
 * Creates an Alipay precreate order (busicd 800101) from a client serial, amount and time string,
 * and on success returns the server's picture URLs and syssn. It also records the trade in the
 * shared BaseApplication.articleInfo, which AlipayCancelRequest later reads to name the original
 * trade. The fields set are Remark (amount), Extra (merchant name), Icon (user id), ShortName
 * (client serial), MaxValue (business code), RawValue (time) and Description (trade_no).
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

public final class AlipayPrecreateRequest extends PayRequest {
	public AlipayPrecreateRequest(Context context, String sTerminalId,
			String sTradeAmount, String sAuthCode) {
		super(context);
		try {
			// sTerminalId is sent as clisn and sAuthCode as txdtm.
			params.put("busicd", "800101").put("clisn",
					sTerminalId).put("txamt", sTradeAmount).put("txdtm", sAuthCode);

			params.put("clitm", Utils.getServerDateTime());
			requestData
					.put("url", AppConfig.payServerUrl + "/trade/alipay_precreate");
			requestData.put("data", params.toString());
			requestMode = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * By default error is true and timeout false, and timeout turns true when isResponseValid
	 * rejects the reply. error turns false, with url, bigUrl, smallUrl and syssn added, only when
	 * busicd is 800101 and respcd is "0000".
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
				if (respBusiCode.equalsIgnoreCase("800101")
						&& respCode.equalsIgnoreCase("0000")) {
					// A successful reply must carry lnglat as an array of at least two strings. A
					// missing array, a shorter one or non-string elements throws into the broad
					// catch, so the trade counts as failed and articleInfo is left unchanged.
					QfLog.logDebug((String) jsonContent.getJSONArray("lnglat").get(0)  + "," + (String) jsonContent.getJSONArray("lnglat").get(1));
					txAmount = jsonContent.getString("txamt");
					merchantName = jsonContent.getString("mchntnm");
					userId = jsonContent.getString("userid");
					String tradeNo = jsonContent.getString("trade_no");
					sysSerial = jsonContent.getString("syssn");
					clientSerial = jsonContent.getString("clisn");
					businessCode = jsonContent.getString("busicd");
					String dateTime = jsonContent.getString("txdtm");
					String picUrl = jsonContent.getString("pic_url");
					String bigUrl = jsonContent.getString("big_pic_url");
					String smallUrl = jsonContent.getString("small_pic_url");

					ret_value.put("url", picUrl);
					ret_value.put("bigUrl", bigUrl);
					ret_value.put("smallUrl", smallUrl);
					ret_value.put("syssn", sysSerial);

					ArticleInfo articleInfo = BaseApplication.articleInfo;
					articleInfo.setRemark(txAmount);
					articleInfo.setExtra(merchantName);
					articleInfo.setIcon(userId);
					articleInfo.setShortName(clientSerial);
					articleInfo.setMaxValue(businessCode);
					articleInfo.setRawValue(dateTime);
					articleInfo.setDescription(tradeNo);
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
