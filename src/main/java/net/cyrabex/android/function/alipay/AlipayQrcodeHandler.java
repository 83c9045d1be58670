/*
 * Handles each trade-info poll response for the QR-code payment and decides whether polling goes
 * on. It works with AlipayQrcodePollRunnable through the shared flag activity.pendingFlag. The
 * poller sets the flag before each request, and clearing it here lets the next request go out. A
 * final result sets activity.timedOut, which stops the poll loop, and sends 6 for success or 7 for
 * failure to activity.handler. After activity.resultPosted is true, every message is ignored.
 */
package net.cyrabex.android.function.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

final class AlipayQrcodeHandler extends Handler {
    final AlipayQrcodeActivity activity;

    AlipayQrcodeHandler(AlipayQrcodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Once a result has been posted, late responses are dropped, so a second 6 or 7 message
        // can't follow.
        if (!activity.resultPosted) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1: {
                    if (data != null && data.containsKey("json_return")) {
                        String respCode = data.getString("respCode");
                        // A respCode of "0000" only means the request went through; any other
                        // value falls to the retry at the end of this case.
                        if (respCode != null && respCode.equals("0000")) {
                            try {
                                ArrayList<HashMap<String, Object>> cachedResult;
                                String cacheKey = data.getString("json_cache_key");
                                cachedResult = ListCache.getInstance().get(cacheKey);
                                // Exactly one trade record is expected; an empty list, several
                                // records or a missing cache entry is treated as "keep polling".
                                if (cachedResult == null || cachedResult.size() != 1) {
                                    QfLog.logError("需要继续");
                                    // Clearing pendingFlag is what lets the poll runnable send its
                                    // next request.
                                    activity.pendingFlag = false;
                                    return;
                                }

                                HashMap<String, Object> item = cachedResult.get(0);
                                String retcdString = (String) item.get("respcd");
                                String isCancelString = (String) item.get("cancel");
                                String merchantName = (String) item.get("mchntnm");
                                String resperr = (String) item.get("resperr");

                                QfLog.logError("retcd:" + retcdString);
                                QfLog.logError("cancel:" + isCancelString);
                                QfLog.logError("mchntnm:" + merchantName);
                                QfLog.logError("resperr:" + resperr);

                                // The poller gives errorData a fresh map before each request, so
                                // these entries always describe the latest response.
                                activity.errorData.put("respCode", respCode);
                                activity.errorData.put("retcd", retcdString);
                                activity.errorData.put("resperr", resperr);
                                activity.errorData.put("cancel", isCancelString);


                                // A missing merchant name is stored as an empty extra rather than
                                // null.
                                if (merchantName != null) {
                                    BaseApplication.articleInfo.setExtra(merchantName);
                                } else {
                                    BaseApplication.articleInfo.setExtra("");
                                }

                                // The decision is made from respcd and cancel. "0000" with cancel
                                // "0" is success. An empty respcd, "1143" or "1145" means retry,
                                // and any other respcd is failure. A null respcd or cancel throws
                                // on equals and is caught below as a retry.
                                if (retcdString.equals("0000")
                                        && isCancelString.equals("0")) {
                                    QfLog.logError("成功");
                                    // timedOut is set before the message is sent, so the poll loop
                                    // exits instead of issuing another request.
                                    activity.timedOut = true;
                                    activity.handler.sendEmptyMessage(6);
                                } else if (retcdString.equals("")) {
                                    QfLog.logError("需要继续");
                                    activity.pendingFlag = false;
                                } else if (retcdString.equals("1143")
                                        || retcdString.equals("1145")) {
                                    // Payment still in progress, keep polling
                                    QfLog.logError("需要继续");
                                    activity.pendingFlag = false;
                                } else {
                                    QfLog.logError("失败");
                                    activity.timedOut = true;
                                    activity.handler.sendEmptyMessage(7);
                                }
                            } catch (Exception e) {
                                QfLog.logError("需要继续");
                                activity.pendingFlag = false;
                            }
                            return;
                        }

                        QfLog.logError("需要继续");
                        activity.pendingFlag = false;
                    }
                    break;
                }
                // Any message other than what 1 also just reopens polling.
                default:
                    QfLog.logError("需要继续");
                    activity.pendingFlag = false;
                    break;
            }
        }
    }
};
