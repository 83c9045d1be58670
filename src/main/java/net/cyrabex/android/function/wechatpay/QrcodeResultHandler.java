/*
 * Interprets the result of one trade-status poll for the QR code screen, running on the Looper of
 * the thread that created the handler. A what 1 message carries a Bundle whose json_cache_key
 * points to a list in ListCache; a single-record list is copied into the activity's responseData,
 * and the merchant name goes into BaseApplication.articleInfo. A success record sets pollDone and
 * sends 6 to timerHandler, and a final failure sets pollDone and sends 7. Most other cases clear
 * pending, and a what 1 message without json_return changes nothing. Once resultReported is set,
 * every message is ignored.
 */
package net.cyrabex.android.function.wechatpay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

final class QrcodeResultHandler extends Handler {
    final WeChatQrcodeActivity activity;

    QrcodeResultHandler(WeChatQrcodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Set by the cancel and leave paths, so a poll that completes after the user has left
        // reports nothing.
        if (activity.resultReported) {
            return;
        }
        Bundle bundle = message.getData();
        switch (message.what) {
            case 1:
                // Without a Bundle holding json_return, everything below is skipped, including
                // clearing pending.
                if (bundle != null && bundle.containsKey("json_return")) {
                    String respCode = bundle.getString("respCode");
                    if (respCode != null && respCode.equals("0000")) {
                        QfLog.logError("respCode:0000");
                        try {
                            // The record list is fetched from ListCache by key rather than carried
                            // in the Bundle itself.
                            String cacheKey = bundle.getString("json_cache_key");
                            ArrayList<HashMap<String, Object>> list = ListCache.getInstance().get(cacheKey);
                            // Exactly one record is required; a missing, empty or multi-record
                            // list falls to the unknown branch below.
                            if (list != null && list.size() == 1) {
                                HashMap<String, Object> record = list.get(0);
                                String retcd = (String) record.get("respcd");
                                String cancel = (String) record.get("cancel");
                                String merchantName = (String) record.get("mchntnm");
                                String respErr = (String) record.get("resperr");
                                QfLog.logError("retcd:" + retcd);
                                QfLog.logError("cancel:" + cancel);
                                QfLog.logError("mchntnm:" + merchantName);
                                QfLog.logError("resperr:" + respErr);
                                activity.responseData.put("respCode", respCode);
                                activity.responseData.put("retcd", retcd);
                                activity.responseData.put("resperr", respErr);
                                activity.responseData.put("cancel", cancel);
                                // The extra is set to the merchant name or to an empty string; a
                                // null articleInfo throws here and lands in the catch as unknown.
                                if (merchantName != null) {
                                    BaseApplication.articleInfo.setExtra(merchantName);
                                } else {
                                    BaseApplication.articleInfo.setExtra("");
                                }
                                // Success needs both retcd 0000 and cancel 0. For example, retcd
                                // 0000 with cancel 1 is not success, and because retcd is
                                // non-empty and not 1143 or 1145, it sends 7. A null retcd or
                                // cancel throws and is handled as unknown.
                                if (retcd.equals("0000") && cancel.equals("0")) {
                                    QfLog.logError("成功");
                                    activity.pollDone = true;
                                    activity.timerHandler.sendEmptyMessage(6);
                                    AnalyticsHelper.onEvent(activity, "CLICK_WEIXIN_QR_SUCCESS");
                                    break;
                                }
                                // Non-empty codes other than 1143 and 1145 end polling as a
                                // failure; those two codes only clear pending and log the NOPAY
                                // event.
                                if (!retcd.equals("")) {
                                    if (!retcd.equals("1143") && !retcd.equals("1145")) {
                                        QfLog.logError("失败");
                                        activity.pollDone = true;
                                        activity.timerHandler.sendEmptyMessage(7);
                                        AnalyticsHelper.onEvent(activity, "CLICK_WEIXIN_QR_FAIL");
                                        break;
                                    }
                                    QfLog.logError("需要继续");
                                    activity.pending = false;
                                    AnalyticsHelper.onEvent(activity, "CLICK_WEIXIN_QR_NOPAY");
                                    break;
                                }
                                QfLog.logError("需要继续");
                                activity.pending = false;
                                AnalyticsHelper.onEvent(activity, "CLICK_WEIXIN_QR_UNKNOWN");
                                break;
                            }
                            QfLog.logError("需要继续");
                            activity.pending = false;
                            AnalyticsHelper.onEvent(activity, "CLICK_WEIXIN_QR_UNKNOWN");
                            break;
                        } catch (Exception e) {
                            QfLog.logError("需要继续");
                            activity.pending = false;
                            AnalyticsHelper.onEvent(activity, "CLICK_WEIXIN_QR_UNKNOWN");
                            break;
                        }
                    }
                    // Reached when respCode is missing or is not 0000.
                    QfLog.logError("需要继续");
                    activity.pending = false;
                    AnalyticsHelper.onEvent(activity, "CLICK_WEIXIN_QR_UNKNOWN");
                }
                break;
            // Any other what value only clears pending, without an analytics event.
            default:
                QfLog.logError("需要继续");
                activity.pending = false;
                break;
        }
    }
}
