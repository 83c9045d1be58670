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

    UnknownResultQueryHandler(UnkonwResultActivity unkonwresultactivity)
    {
        activity = unkonwresultactivity;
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
                String s = bundle.getString("respCode");
                if(s != null && s.equals("0000"))
                {
                    try
                    {
                        String s1 = bundle.getString("json_cache_key");
                        ListCache listcache = ListCache.getInstance();
                        ArrayList<HashMap<String, Object>> arraylist = listcache.get(s1);
                        // Exactly one record is expected. A missing cache entry, an empty list or
                        // several records all give 2.
                        if(arraylist != null && 1 == arraylist.size())
                        {
                            HashMap<String, Object> hashmap = arraylist.get(0);
                            String s2 = (String)hashmap.get("respcd");
                            String s3 = (String)hashmap.get("cancel");
                            String s4 = (String)hashmap.get("mchntnm");
                            String s5 = (String)hashmap.get("resperr");
                            // These four entries are stored before the outcome is chosen, so they
                            // are present whichever code follows.
                            activity.resultMap.put("respCode", s);
                            activity.resultMap.put("retcd", s2);
                            activity.resultMap.put("resperr", s5);
                            activity.resultMap.put("cancel", s3);
                            // A null mchntnm is stored as an empty merchant name.
                            if(s4 != null)
                                BaseApplication.articleInfo.setExtra(s4);
                            else
                                BaseApplication.articleInfo.setExtra("");
                            // Types 1, 14 and 6 succeed on retcd "0000" unless cancel is "1".
                            // Types 10, 11 and 12 need cancel to be exactly "0". Any other trade
                            // type leaves resultStatus untouched.
                            if(activity.tradeType == 1 || activity.tradeType == 14 || activity.tradeType == 6)
                            {
                                // A null respcd or cancel throws here, and the catch below turns
                                // that into 2.
                                if(s2.equals("0000") && !s3.equals("1"))
                                {
                                    activity.resultStatus = 3;
                                } else
                                {
                                    if(!s2.equals(""))
                                    {
                                        // 1101 also calls markCancelled, then falls through to 4
                                        // like any other non-empty retcd.
                                        if(s2.equals("1101"))
                                            UnkonwResultActivity.markCancelled(activity);
                                        activity.resultStatus = 4;
                                    } else
                                    {
                                        // An empty retcd is treated as no answer, not as a
                                        // failure.
                                        activity.resultStatus = 2;
                                    }
                                }
                            } else
                            if(activity.tradeType == 10 || activity.tradeType == 11 || activity.tradeType == 12)
                                if(s2.equals("0000") && s3.equals("0"))
                                    activity.resultStatus = 3;
                                else
                                if(!s2.equals(""))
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
                        activity.resultStatus = 2;
                    }
                } else
                if(s != null)
                {
                    // Among non-success response codes, only 2300 gives 4. Any other code, or none
                    // at all, gives 2.
                    if(s.equals("2300"))
                        activity.resultStatus = 4;
                    else
                        activity.resultStatus = 2;
                } else
                {
                    activity.resultStatus = 2;
                }
            }
            break;

        // Any message other than 1 gives 2 without reading the bundle.
        default:
            activity.resultStatus = 2;
            break;
        }
    }
}
