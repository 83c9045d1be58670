/*
 * Turns the trade query reply into a result code on the host activity, which ResultPollTask waits
 * for and forwards to the UI handler. respCode 2300 gives 4, and any other failure or a missing
 * code gives 2. On 0000, the single cached record is read, its fields are copied into the host's
 * resultMap, and the merchant name is stored in articleInfo. Then respcd 0000 with cancel 0 gives
 * 3, any other non-empty respcd gives 4, and the rest give 2.
 */
package net.cyrabex.android.function.preauthorization;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

final class TradeQueryHandler extends Handler {
    private final UnknowPreAuthorizationCompleteActivity hostActivity;

    TradeQueryHandler(UnknowPreAuthorizationCompleteActivity hostActivity) {
        super();
        this.hostActivity = hostActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
        case 1:
            // Returning here leaves resultCode at -1, so a waiting poll thread keeps waiting.
            if (data == null) {
                return;
            }

            // Same as above: a reply without json_return sets no code, and the poll thread stays
            // in its loop.
            if (!data.containsKey("json_return")) {
                return;
            }

            String respCode = data.getString("respCode");
            if (respCode == null || !respCode.equals("0000")) {
                if (respCode == null) {
                    hostActivity.resultCode = 2;
                } else if (respCode.equals("2300")) {
                    hostActivity.resultCode = 4;
                } else {
                    hostActivity.resultCode = 2;
                }
                return;
            }

            // The query result is a single trade record stored in the list cache
            try {
                // The reply carries only a cache key; the records themselves come from ListCache.
                String cacheKey = data.getString("json_cache_key");
                ArrayList<HashMap<String, Object>> records = ListCache.
                                            getInstance().get(cacheKey);
                // Zero records or more than one give code 2.
                if (records != null && records.size() == 1) {
                    HashMap<String, Object> record = records.get(0);
                    String retCode = (String)record.get("respcd");
                    String cancelFlag = (String)record.get("cancel");
                    String merchantName = (String) record.get("mchntnm");
                    String respErr = (String) record.get("resperr");
                    QfLog.logInfo("resperr:" + respErr);
                    hostActivity.resultMap = new HashMap<String, Object>();
                    hostActivity.resultMap.put("respCode", respCode);
                    hostActivity.resultMap.put("retcd", retCode);
                    hostActivity.resultMap.put("resperr", respErr);
                    hostActivity.resultMap.put("cancel", cancelFlag);                    
                    QfLog.logInfo("respCode:" + respCode);
                    QfLog.logInfo("retcd:" + retCode);
                    QfLog.logInfo("cancel:" + cancelFlag);                    

                    if (merchantName != null) {
                        // An empty extra rather than null lets the success screen fall back to the
                        // session's merchant name.
                        BaseApplication.articleInfo.setExtra(merchantName);
                    } else {
                        BaseApplication.articleInfo.setExtra("");
                    }

                    // Example: respcd 0000 with cancel 2 does not give 3 and, being non-empty,
                    // gives 4. A null respcd throws here, and the catch gives 2.
                    if (retCode.equals("0000") && cancelFlag.equals("0")) {
                        hostActivity.resultCode = 3;
                    } else if (!retCode.equals("")){
                        hostActivity.resultCode = 4;
                    } else {
                        hostActivity.resultCode = 2;
                    }
                } else {
                    hostActivity.resultCode = 2;
                }
            } catch (Exception e) {
                // Any exception, including a failed cast or a null articleInfo, ends as code 2.
                hostActivity.resultCode = 2;
            }
            break;
        default:
            // Any what other than 1 is treated as code 2.
            hostActivity.resultCode = 2;
            break;
        }
    }
}
