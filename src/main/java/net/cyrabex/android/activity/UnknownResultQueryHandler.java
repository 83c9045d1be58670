/*
 * Reads a trade query reply from the message bundle. respCode comes from the bundle itself, and
 * the trade record comes from ListCache under json_cache_key. The record's fields are copied into
 * activity.resultMap, and its merchant name into the shared article info, before the status is
 * chosen. Message 1 is the only reply code that is parsed; any other what sets status 2 at once.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.ListCache;

/**
 * Turns the trade query reply into activity.resultStatus, which UnknownResultPollRunnable waits on.
 * The code is set to 3, 4 or 2 below.
 */
final class UnknownResultQueryHandler extends Handler
{
    final UnkonwResultActivity activity;

    UnknownResultQueryHandler(UnkonwResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        Bundle bundle = message.getData();
        switch(message.what)
        {
        case 1:
            // A reply without "json_return" leaves resultStatus as it was.
            if(bundle != null && bundle.containsKey("json_return"))
            {
                // respCode "0000" leads to reading the record, "2300" gives 4, and any other code
                // or a missing one gives 2.
                String respCode = bundle.getString("respCode");
                if(respCode != null && respCode.equals("0000"))
                {
                    try
                    {
                        String cacheKey = bundle.getString("json_cache_key");
                        ListCache listCache = ListCache.getInstance();
                        ArrayList<HashMap<String, Object>> records = listCache.get(cacheKey);
                        // Exactly one record is required. A null list, an empty one or several
                        // records all give status 2.
                        if(records != null && 1 == records.size())
                        {
                            HashMap<String, Object> record = records.get(0);
                            String retcd = (String)record.get("respcd");
                            String cancel = (String)record.get("cancel");
                            String merchantName = (String)record.get("mchntnm");
                            String respErr = (String)record.get("resperr");
                            activity.resultMap.put("respCode", respCode);
                            activity.resultMap.put("retcd", retcd);
                            activity.resultMap.put("resperr", respErr);
                            activity.resultMap.put("cancel", cancel);
                            // articleInfo must be non-null here. A NullPointerException would be
                            // caught below and give status 2.
                            if(merchantName != null)
                                BaseApplication.articleInfo.setExtra(merchantName);
                            else
                                BaseApplication.articleInfo.setExtra("");
                            // Types 1, 14 and 6 succeed on retcd "0000" unless cancel is "1".
                            // Types 10, 11 and 12 need cancel to be exactly "0". Any other trade
                            // type leaves resultStatus untouched.
                            if(activity.tradeType == 1 || activity.tradeType == 14 || activity.tradeType == 6)
                            {
                                // Example: type 1 with retcd 0000 and cancel 0 gives 3. With
                                // cancel 1 it falls to the else and, because retcd is non-empty,
                                // gives 4.
                                if(retcd.equals("0000") && !cancel.equals("1"))
                                {
                                    activity.resultStatus = 3;
                                } else
                                {
                                    if(!retcd.equals(""))
                                    {
                                        // 1101 also calls markCancelled, then falls through to 4
                                        // like any other non-empty retcd.
                                        if(retcd.equals("1101"))
                                            UnkonwResultActivity.markCancelled(activity);
                                        activity.resultStatus = 4;
                                    } else
                                    {
                                        activity.resultStatus = 2;
                                    }
                                }
                            } else
                            if(activity.tradeType == 10 || activity.tradeType == 11 || activity.tradeType == 12)
                                if(retcd.equals("0000") && cancel.equals("0"))
                                    activity.resultStatus = 3;
                                else
                                if(!retcd.equals(""))
                                    activity.resultStatus = 4;
                                else
                                    activity.resultStatus = 2;
                        } else
                        {
                            activity.resultStatus = 2;
                        }
                    }
                    catch(Exception exception)
                    {
                        // Any exception in record handling, including a null retcd or cancel
                        // reaching equals, falls back to 2. The resultMap entries already put are
                        // not removed.
                        activity.resultStatus = 2;
                    }
                } else
                if(respCode != null)
                {
                    // 2300 is the only code other than 0000 that maps to 4.
                    if(respCode.equals("2300"))
                        activity.resultStatus = 4;
                    else
                        activity.resultStatus = 2;
                } else
                {
                    activity.resultStatus = 2;
                }
            }
            break;

        default:
            activity.resultStatus = 2;
            break;
        }
    }
}
