/*
 * Handles trade-query replies for the scan activity on the looper of the thread that created it,
 * deciding whether to query again, report success or ask for a rescan. A reply counts as success
 * only when the envelope respCode is 0000, the cached list holds exactly one record, and that
 * record has respcd 0000 and cancel 0. Codes 1146 and 1147 show a rescan dialog. Other non-empty
 * codes except 1145 just close the progress dialog, and every remaining case calls requestQuery.
 */
package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

final class TradeResultHandler extends Handler {
	final WeChatScanQrActivity activity;

	TradeResultHandler(WeChatScanQrActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		String cacheKey;
		ArrayList<HashMap<String, Object>> cacheList;
		// Once closing is set, messages are dropped, so no further requestQuery is issued from
		// here.
		if (!activity.closing) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				// A what-1 message without json_return reaches the break without requesting again,
				// so querying stops on that reply.
				if (bundle != null && bundle.containsKey("json_return")) {
					String respCode = bundle.getString("respCode");

					if (respCode == null
							|| !respCode.equals("0000")) {
						QfLog.logError("需要继续");
						activity.requestQuery();
						return;
					}

					QfLog.logError("respCode:0000");
					try {
						cacheKey = bundle.getString("json_cache_key");
						// The parsed records are looked up in ListCache by the key the reply
						// carries, not read from the bundle itself.
						cacheList = ListCache.getInstance().get(cacheKey);

						// Zero or several records are treated as not final and trigger another
						// query.
						if (cacheList == null || cacheList.size() != 1) {
							QfLog.logError("需要继续");
							activity.requestQuery();
							return;
						}

						HashMap<String, Object> record = cacheList.get(0);

						String retcd = (String) record.get("respcd");
						String cancel = (String) record.get("cancel");
						String mchntnm = (String) record.get("mchntnm");
						String resperr = (String) record.get("resperr");
						QfLog.logError("retcd:" + retcd);
						QfLog.logError("cancel:" + cancel);
						QfLog.logError("mchntnm:" + mchntnm);
						QfLog.logError("resperr:" + resperr);

						// Stored before branching, so tradeParams reflects this reply in every
						// outcome below.
						activity.tradeParams.put("respCode", respCode);
						activity.tradeParams.put("retcd", retcd);
						activity.tradeParams.put("resperr", resperr);
						activity.tradeParams.put("cancel", cancel);
						if (mchntnm != null) {
							BaseApplication.articleInfo.setExtra(mchntnm);
						} else {
							BaseApplication.articleInfo.setExtra("");
						}

						// A null respcd or cancel throws here, and the catch requests another
						// query. Example: respcd 0000 with cancel 1 skips success; the code is
						// non-empty and not 1145, 1146 or 1147, so it only closes the progress
						// dialog.
						if (retcd.equals("0000") && cancel.equals("0")) {

							QfLog.logError("成功");
							activity.closeProgressDialog();

							// The progress dialog is closed first, then PaySuccessTask resets the
							// view in its success state.
							activity.uiHandler.post(new PaySuccessTask(this));

						} else if (!retcd.equals("")) {
							if (retcd.equals("1145")) {
								QfLog.logError("需要继续");
								activity.requestQuery();
							} else {

								if (retcd.equals("1147")
										|| retcd.equals("1146")) {
									QfLog.logError("重新扫描支付");
									activity.closeProgressDialog();
									activity.dialog
											.setMessage("支付错误，请重新扫描");
									activity.dialog.setButton(
											DialogInterface.BUTTON_POSITIVE,
											"好",
											new DismissOnClickListener(this));
									// Set together with the button, so the dismiss listener runs
									// however the dialog is closed, including the button's own
									// dismiss.
									activity.dialog
											.setOnDismissListener(new DismissListener(
													this));
									activity.dialog.show();

								} else {
									QfLog.logError("失败");
									activity.closeProgressDialog();
								}
							}
						}

						else {
							// An empty respcd is treated like 1145 and queries again.
							QfLog.logError("需要继续");
							activity.requestQuery();
						}
					} catch (Exception e) {
						QfLog.logError("需要继续");
						activity.requestQuery();
					}
				}

				break;
			default:
				// Any other message kind also queries again, and this path has no retry limit.
				QfLog.logError("需要继续");
				activity.requestQuery();
				break;
			}
		}
	}
}
