/*
 * Cancels an Alipay trade (busicd 800105) that the shared BaseApplication.articleInfo describes.
 * The original trade's business code, time and client serial come from articleInfo's MaxValue,
 * RawValue and ShortName, which AlipayPrecreateRequest fills on success. On a successful reply
 * execute writes the amount, merchant name, system serial and user id back into that same
 * articleInfo and returns syssn.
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

public final class AlipayCancelRequest extends PayRequest {
	public AlipayCancelRequest(Context context, String sTransactionSerial,
			String sBatchId, String sAccountNum, String sBatchSerial) {
		super(context);
		try {

			ArticleInfo articleInfo = BaseApplication.articleInfo;

			// Arguments map by position: sBatchId is sent as txamt, sAccountNum as txdtm,
			// sTransactionSerial as clisn and sBatchSerial as syssn.
			params.put("busicd", "800105").put("txamt",
					sBatchId).put("txdtm", sAccountNum).put("clisn",
					sTransactionSerial);
			params.put("origbusicd", articleInfo.getMaxValue()).put("origdtm",
					articleInfo.getRawValue()).put("origclisn",
					articleInfo.getShortName()).put("syssn", sBatchSerial);
			params.put("clitm", Utils.getServerDateTime());

			requestData.put("url", AppConfig.payServerUrl + "/trade/alipay_cancel");
			requestData.put("data", params.toString());
			requestMode = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * error is cleared only when busicd echoes 800105 and respcd is "0000", and timeout is set
	 * only when isResponseValid rejects the reply. A missing required field, usercd included,
	 * throws into the broad catch and leaves error true.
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
				userCode = jsonContent.getString("usercd");
				if (respBusiCode.equalsIgnoreCase("800105")
						&& respCode.equalsIgnoreCase("0000")) {
					txAmount = jsonContent.getString("txamt");
					merchantName = jsonContent.getString("mchntnm");
					userId = jsonContent.getString("userid");
					sysSerial = jsonContent.getString("syssn");

					ret_value.put("syssn", sysSerial);

					ArticleInfo articleInfo = BaseApplication.articleInfo;
					articleInfo.setRemark(txAmount);
					articleInfo.setExtra(merchantName);
					articleInfo.setUnit(sysSerial);
					articleInfo.setIcon(userId);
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
