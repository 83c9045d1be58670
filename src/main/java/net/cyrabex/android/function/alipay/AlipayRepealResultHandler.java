/*
 * Turns a query reply into activity.pollResult, which the wait task polls and then forwards. A
 * single returned record with respcd "0000" that is not cancelled gives 3. Any other non-empty
 * respcd, or respCode "2300", gives 4. Everything else gives 2, including exceptions and unknown
 * message codes. Record fields are also copied into activity.resultMap, and the merchant name goes
 * into the shared article info.
 */
package net.cyrabex.android.function.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.ListCache;

final class AlipayRepealResultHandler extends Handler {
	final AlipayRepealResultActivity activity;

	AlipayRepealResultHandler(AlipayRepealResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		String respCode;
		Bundle data = msg.getData();

		switch (msg.what) {
		case 1:
			// A what of 1 with no data or no "json_return" key leaves pollResult unchanged, so the
			// wait task keeps polling.
			if (data != null) {
				if (data.containsKey("json_return")) {
					// judge respCode
					respCode = data.getString("respCode");

					if (respCode != null && respCode.equals("0000")) {
						try {
							String key = data.getString("json_cache_key");
							ArrayList<HashMap<String, Object>> jsonReturnList = ListCache
									.getInstance().get(key);

							// Exactly one record is expected; none or several give 2.
							if (jsonReturnList == null
									|| jsonReturnList.size() != 1) {
								activity.pollResult = 2;
							}
							else {
								HashMap<String, Object> recordMap = jsonReturnList
										.get(0);

								String resultStatus = (String) recordMap
										.get("respcd");
								String cancelFlag = (String) recordMap
										.get("cancel");
								String merchantName = (String) recordMap
										.get("mchntnm");
								String respErr = (String) recordMap
										.get("resperr");

								activity.resultMap.put("respCode", respCode);
								activity.resultMap.put("retcd", resultStatus);
								activity.resultMap.put("resperr", respErr);
								activity.resultMap.put("cancel", cancelFlag);

								if (merchantName != null)
									BaseApplication.articleInfo.setExtra(merchantName);
								else
									BaseApplication.articleInfo.setExtra("");

								// Example: respcd "0000" with cancel "0" gives 3, and with cancel
								// "1" gives 4. A null respcd, or a null cancel with "0000", throws
								// and gives 2.
								if (resultStatus.equals("0000")
										&& cancelFlag.equals("1") != true)
									activity.pollResult = 3;
								else if (!resultStatus.equals(""))
									activity.pollResult = 4;
								else // resultStatus is Empty transaction
									// unconfirm
									activity.pollResult = 2;
							}
						} catch (Exception e) {
							activity.pollResult = 2;
						}

					}// end if respCode equals 0000
					else if (respCode != null) {
						if (respCode.equals("2300"))
							activity.pollResult = 4;
						else
							activity.pollResult = 2;
					} else {
						activity.pollResult = 2;
					}
				}
			}
			break;
		default:
			activity.pollResult = 2;
			break;
		}
	}
}
