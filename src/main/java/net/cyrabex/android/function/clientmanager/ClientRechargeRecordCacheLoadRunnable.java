/*
 * Fills the record activity's lists from a cached page. It looks up the list stored in ListCache
 * under the bundle's "json_cache_key", passes each row to addTradeRecord, and reports to the
 * activity's handler.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import net.cyrabex.android.util.ListCache;

import java.util.ArrayList;
import java.util.HashMap;

final class ClientRechargeRecordCacheLoadRunnable
    implements Runnable
{

    final ClientRechargeRecordActivity activity;
    final Bundle data;
    final int requestType;

    ClientRechargeRecordCacheLoadRunnable(ClientRechargeRecordActivity activity, int requestType, Bundle data)
    {
        this.activity = activity;
        this.requestType = requestType;
        this.data = data;
    }

    @Override
    public final void run()
    {
        Message message = new Message();
        // requestType 1 maps to completion message 1 and requestType 2 to message 3; any other
        // value leaves what at 0.
        if(requestType == 1)
            message.what = 1;
        else
        if(requestType == 2)
            message.what = 3;
        try
        {
            Looper.prepare();
            String cacheKey = data.getString("json_cache_key");
            ArrayList<HashMap<String, Object>> cachedObjects = ListCache.getInstance().get(cacheKey);
            if(cachedObjects != null && cachedObjects.size() > 0)
            {
                for(int i = 0; i < cachedObjects.size(); i++)
                {
                    // The first row that addTradeRecord rejects sends message 2 and ends the run
                    // without the completion message.
                    if(!ClientRechargeRecordActivity.addTradeRecord(activity, cachedObjects.get(i)))
                    {
                        activity.handler.sendEmptyMessage(2);
                        // The list obtained from the cache is cleared after use, both on the
                        // reject path and on the normal path.
                        cachedObjects.clear();
                        return;
                    }
                }
                cachedObjects.clear();
            }
        }
        catch(Exception e)
        {
            // Any exception is only printed, and the completion message is still sent afterwards,
            // so the handler hears back even when loading failed.
            e.printStackTrace();
        }
        activity.handler.sendMessage(message);
    }
}
