/*
 * Handles the reply to a trade-result query and maps it to one follow-up message on
 * activity.messageHandler: 3, 4 or 2, or, for respcd 1101, a fresh query through startQuery. The
 * fields of a single cached record are first copied into activity.responseMap and detailText, so
 * whatever receives those messages can read them.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.util.ListCache;

final class DealExceptionResultHandler extends Handler {
    final DealExceptionTradeActivity activity;

    DealExceptionResultHandler(DealExceptionTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        Bundle bundle = message.getData();
        // A what of 1 without a json_return key sends nothing; every other what sends 2.
        switch (message.what) {
            case 1:
                if(bundle != null && bundle.containsKey("json_return")) {
                    String respCode = bundle.getString("respCode");
                    if(respCode != null && respCode.equals("0000")) {
                        try {
                            String cacheKey = bundle.getString("json_cache_key");
                            ArrayList<HashMap<String, Object>> records = ListCache.getInstance().get(cacheKey);
                            // Only a result list of exactly one record is used; a null, empty or
                            // longer list sends 2.
                            if(records != null && records.size() == 1) {
                                HashMap<String, Object> record = records.get(0);
                                String retcd = (String)record.get("respcd");
                                String cancel = (String)record.get("cancel");
                                String respErr = (String)record.get("resperr");
                                activity.detailText = (String)record.get("cardcd");
                                activity.responseMap.put("respCode", respCode);
                                activity.responseMap.put("retcd", retcd);
                                activity.responseMap.put("resperr", respErr);
                                activity.responseMap.put("cancel", cancel);
                                // A null respcd, or a null cancel when respcd is 0000, throws here
                                // and is caught, sending 2.
                                if(retcd.equals("0000") && !cancel.equals("1")) {
                                    activity.messageHandler.sendEmptyMessage(3);
                                } else if(!retcd.equals("")) {
                                    // For example, respcd 0000 with cancel 0 sends 3. Respcd 0000
                                    // with cancel 1, or any other non-empty code, sends 4. Code
                                    // 1101 restarts the query, and an empty code sends 2.
                                    if(retcd.equals("1101"))
                                        DealExceptionTradeActivity.startQuery(activity);
                                    else
                                        activity.messageHandler.sendEmptyMessage(4);
                                } else {
                                    activity.messageHandler.sendEmptyMessage(2);
                                }
                            } else {
                                activity.messageHandler.sendEmptyMessage(2);
                            }
                        } catch(Exception exception) {
                            activity.messageHandler.sendEmptyMessage(2);
                        }
                        break;
                    }
                    // A respCode other than 0000 sends 4 when it is 2300; any other or missing
                    // code sends 2.
                    if(respCode != null) {
                        if(respCode.equals("2300"))
                            activity.messageHandler.sendEmptyMessage(4);
                        else
                            activity.messageHandler.sendEmptyMessage(2);
                    } else {
                        activity.messageHandler.sendEmptyMessage(2);
                    }
                }
                break;
            default:
                activity.messageHandler.sendEmptyMessage(2);
                break;
        }
    }
}
