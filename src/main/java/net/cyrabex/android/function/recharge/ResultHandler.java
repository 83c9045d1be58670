/*
 * Turns the trade-info response into a result code on the result activity, which
 * ResultPollRunnable later forwards. The payload is read only for message 1 carrying a json_return
 * key. A message 1 without that key leaves resultCode unchanged. A respCode of 0000 leads to the
 * cached record list, whose single record fills the activity's resultMap before the code is
 * chosen.
 */
package net.cyrabex.android.function.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

final class ResultHandler extends Handler {

	final RechargeResultActivity activity;

	ResultHandler(RechargeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle data = msg.getData();

		switch (msg.what) {
		case 1:
			if (data != null && data.containsKey("json_return")) {
				String respCode = data.getString("respCode");
				if (respCode != null && respCode.equals("0000")) {
					try {
						String cacheKey = data.getString("json_cache_key");
                                			String retCode = "";
						ArrayList<HashMap<String, Object>> records = ListCache
								.getInstance().get(cacheKey);
						// A null list or any count other than exactly one record gives code 2.
						if (records != null && records.size() == 1) {
							HashMap<String, Object> record = records
									.get(0);
							retCode = (String) record.get("respcd");
							String cancelFlag = (String) record.get("cancel");
                          String respErr = (String) record.get("resperr");
                          QfLog.logError("resperr:" + respErr);
							activity.resultMap = new HashMap<String, Object>();
							activity.resultMap.put("respCode", respCode);
							activity.resultMap.put("retcd", retCode);
                          activity.resultMap.put("resperr", respErr);
							activity.resultMap.put("cancel", cancelFlag);


							QfLog.logError("respCode:"+respCode);
							QfLog.logError("retcd:"+retCode);
							QfLog.logError("cancel:"+cancelFlag);

							// Example: respcd 0000 with cancel 0 gives 3, respcd 0000 with cancel
							// 1 gives 4, and an empty respcd gives 2. A null respcd, or a null
							// cancel with respcd 0000, throws, and the catch sets 2.
							if (retCode.equals("0000")
									&& cancelFlag.equals("0")) {
								activity.resultCode = 3;
                          } else if (!retCode.equals("")) {

								activity.resultCode = 4;
							} else {
								activity.resultCode = 2;
							}
						} else {
							/**
							 * 存在空值，当作失败处理
							 */
							activity.resultCode = 2;
						}
					} catch (Exception e) {
						activity.resultCode = 2;
					}
				} else if (respCode != null && respCode.equals("2300")) {
					// Response code 2300 maps straight to 4 without reading any record.
					activity.resultCode = 4;

				} else if (respCode != null) {
					// Any other response code, and a missing one, gives 2.
					activity.resultCode = 2;
				} else {
					activity.resultCode = 2;
				}
			}
			break;
		default:
			// Any message type other than 1 also gives 2.
			activity.resultCode = 2;
			break;
		}
	}
};
