/*
 * Refunds a WeChat trade (busicd 800203) and reports each attempt to analytics. The constructor
 * names the original trade from the shared BaseApplication.articleInfo: origbusicd from getKey,
 * origdtm from RawValue and origclisn from ShortName. It then logs WEIXIN_CANCEL_SUM. execute logs
 * a SUCCESS, FAIL or UNKNOWN event, and on success writes the refund's amount, merchant, syssn,
 * user id, client serial and business code back into articleInfo.
 */
package net.cyrabex.android.apis.payserver;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeixinRefundRequest extends PayRequest {
	/**
	 * Kept so that execute sends its analytics events with the same context the request was built
	 * with.
	 */
	public Context context;

	public WeixinRefundRequest(Context context, String sTransactionSerial,
			String sBatchId, String sAccountNum, String sBatchSerial) {
		super(context);
		try {
			this.context = context;
			ArticleInfo articleInfo = BaseApplication.articleInfo;
			// Arguments map by position: sBatchId is sent as txamt, sAccountNum as txdtm,
			// sTransactionSerial as clisn and sBatchSerial as syssn.
			params.put("busicd", "800203").put("txamt",
					sBatchId).put("txdtm", sAccountNum).put("clisn",
					sTransactionSerial).put("origbusicd", articleInfo.getKey()).put(
					"origdtm", articleInfo.getRawValue()).put("origclisn",
					articleInfo.getShortName()).put("syssn", sBatchSerial);
			params.put("clitm", Utils.getServerDateTime());
			requestData.put("url", AppConfig.payServerUrl + "/trade/weixin_refund");
			requestData.put("data", params.toString());
			requestMode = 1;
			// Counted once per constructed request, whether or not execute runs, and only if
			// building the body threw no JSONException.
			AnalyticsHelper.onEvent(this.context, "WEIXIN_CANCEL_SUM");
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
				userCode = jsonContent.getString("usercd");
				if (respBusiCode.equalsIgnoreCase("800203")
						&& respCode.equalsIgnoreCase("0000")) {
					
					// The success event fires before the remaining fields are read, so a reply
					// missing one of them still counts as a success while error stays true. A
					// parse failure before this branch sends no outcome event at all.
					AnalyticsHelper.onEvent(context, "WEIXIN_CANCEL_SUCCESS_SUM");
					txAmount = jsonContent.getString("txamt");
					merchantName = jsonContent.getString("mchntnm");
					userId = jsonContent.getString("userid");
					sysSerial = jsonContent.getString("syssn");
					clientSerial = jsonContent.getString("clisn");
					businessCode = jsonContent.getString("busicd");

					ret_value.put("syssn", sysSerial);

					ArticleInfo articleInfo = BaseApplication.articleInfo;
					articleInfo.setRemark(txAmount);
					articleInfo.setExtra(merchantName);
					articleInfo.setUnit(sysSerial);
					articleInfo.setIcon(userId);
					articleInfo.setShortName(clientSerial);
					articleInfo.setMaxValue(businessCode);
					BaseApplication.articleInfo = articleInfo;

					ret_value.put("error", false);
				}
				else
				{
					AnalyticsHelper.onEvent(context, "WEIXIN_CANCEL_FAIL_SUM");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ret_value.put("timeout", true);
			AnalyticsHelper.onEvent(context, "WEIXIN_CANCEL_UNKNOWN_SUM");
		}
		return ret_value;
	}

}
