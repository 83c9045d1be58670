package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.util.ListCache;

/**
 * Turns the trade query result into one message for messageHandler: 3 for a valid uncancelled
 * trade, 4 or the 1101 path for known codes, 2 otherwise.
 */
final class DealExceptionResultHandler extends Handler {
    final DealExceptionTradeActivity activity;

    DealExceptionResultHandler(DealExceptionTradeActivity dealexceptiontradeactivity) {
        activity = dealexceptiontradeactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        Bundle bundle = message.getData();
        switch (message.what) {
            case 1:
                // A what-1 message without json_return is dropped and sends nothing further.
                if(bundle != null && bundle.containsKey("json_return")) {
                    String s1 = bundle.getString("respCode");
                    if(s1 != null && s1.equals("0000")) {
                        try {
                            String s = bundle.getString("json_cache_key");
                            ArrayList<HashMap<String, Object>> arraylist = ListCache.getInstance().get(s);
                            // Exactly one cached row is expected; none or several is treated as
                            // failure (2).
                            if(arraylist != null && arraylist.size() == 1) {
                                HashMap<String, Object> hashmap = arraylist.get(0);
                                String s2 = (String)hashmap.get("respcd");
                                String s3 = (String)hashmap.get("cancel");
                                String s4 = (String)hashmap.get("resperr");
                                activity.detailText = (String)hashmap.get("cardcd");
                                activity.responseMap.put("respCode", s1);
                                activity.responseMap.put("retcd", s2);
                                activity.responseMap.put("resperr", s4);
                                activity.responseMap.put("cancel", s3);
                                // A missing respcd or cancel throws here, and the catch below
                                // sends 2.
                                if(s2.equals("0000") && !s3.equals("1")) {
                                    activity.messageHandler.sendEmptyMessage(3);
                                } else if(!s2.equals("")) {
                                    if(s2.equals("1101"))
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
                    // An outer respCode of 2300 maps to 4; any other code, or none, maps to 2.
                    if(s1 != null) {
                        if(s1.equals("2300"))
                            activity.messageHandler.sendEmptyMessage(4);
                        else
                            activity.messageHandler.sendEmptyMessage(2);
                    } else {
                        activity.messageHandler.sendEmptyMessage(2);
                    }
                }
                break;
            // Any other message type is treated as failure.
            default:
                activity.messageHandler.sendEmptyMessage(2);
                break;
        }
    }
}
