/*
 * Turns the trade-info reply into a pollResult code on the collection result activity and, for a
 * matched record, fills its resultMap and the trade's merchant name. It runs on the main looper
 * while ResultWaiter polls pollResult from another thread and forwards the code to the activity's
 * handler. Only message 1 with a json_return bundle is parsed; any other what gives 2.
 */
package net.cyrabex.android.function.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.ListCache;

final class QueryResponseHandler extends Handler {
	final AlipayRepealCollectionResultActivity activity;

	QueryResponseHandler(AlipayRepealCollectionResultActivity activity) {
		this.activity = activity;
	}

	// pollResult: 3 repeal succeeded, 4 repeal failed, 2 result unknown
	@Override
	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();

		switch (msg.what) {
			case 1:
				// Without json_return nothing is set and pollResult keeps its previous value.
				if (bundle != null && bundle.containsKey("json_return")) {
					String respCode = bundle.getString("respCode");
					if (respCode != null && respCode.equals("0000")) {
						try {
							String cacheKey = bundle.getString("json_cache_key");
							ArrayList<HashMap<String, Object>> records = ListCache.getInstance().get(cacheKey);
							// Exactly one record is expected; none or several give 2.
							if (records == null || records.size() != 1) {
								activity.pollResult = 2;
								return;
							}
							HashMap<String, Object> record = records.get(0);
							String respcd = (String) record.get("respcd");
							String cancel = (String) record.get("cancel");
							String mchntNm = (String) record.get("mchntnm");
							String errInfo = (String) record.get("resperr");

							activity.resultMap.put("respCode", respCode);
							activity.resultMap.put("retcd", respcd);
							activity.resultMap.put("resperr", errInfo);
							activity.resultMap.put("cancel", cancel);
							// A missing mchntnm stores an empty extra, so the success panel falls
							// back to the session merchant name.
							if (mchntNm != null) {
								BaseApplication.articleInfo.setExtra(mchntNm);
							} else {
								BaseApplication.articleInfo.setExtra("");
							}
							// respcd "0000" with cancel not "1" gives 3, any other non-empty
							// respcd gives 4, and an empty one gives 2; respcd "0000" with cancel
							// "1" gives 4. A null respcd or cancel throws, and the catch turns it
							// into 2.
							if (respcd.equals("0000") && !cancel.equals("1")) {
								activity.pollResult = 3;
								return;
							} else if (!respcd.equals("")) {
								activity.pollResult = 4;
								return;
							} else {
								activity.pollResult = 2;
								return;
							}
						} catch (Exception e) {
							activity.pollResult = 2;
						}
					} else {
						// A failing top-level code gives 4 only for "2300", otherwise 2; resultMap
						// is not filled here, so finishWithResult falls back to req_error.
						if (respCode != null) {
							if (respCode.equals("2300")) {
								activity.pollResult = 4;
							} else {
								activity.pollResult = 2;
							}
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
