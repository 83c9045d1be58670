package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import net.cyrabex.android.util.ListCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Replays cached record rows on a worker thread, then reports completion to the activity's
 * handler.
 */
final class ClientRechargeRecordCacheLoadRunnable
    implements Runnable
{

    final ClientRechargeRecordActivity activity;
    final Bundle data;
    final int requestType;

    ClientRechargeRecordCacheLoadRunnable(ClientRechargeRecordActivity clientrechargerecordactivity, int i, Bundle bundle)
    {
        activity = clientrechargerecordactivity;
        requestType = i;
        data = bundle;
    }

    @Override
    public final void run()
    {
        Message message = new Message();
        // Type 1 is reported as message 1 and type 2 as message 3. Any other type sends message 0.
        if(requestType == 1)
            message.what = 1;
        else
        if(requestType == 2)
            message.what = 3;
        try
        {
            Looper.prepare();
            String s = data.getString("json_cache_key");
            ArrayList<HashMap<String, Object>> arraylist = ListCache.getInstance().get(s);
            if(arraylist != null && arraylist.size() > 0)
            {
                for(int j = 0; j < arraylist.size(); j++)
                {
                    // The first row that addTradeRecord rejects sends message 2 and ends the run
                    // without the completion message.
                    if(!ClientRechargeRecordActivity.addTradeRecord(activity, arraylist.get(j)))
                    {
                        activity.handler.sendEmptyMessage(2);
                        arraylist.clear();
                        return;
                    }
                }
                // The cached list is emptied once it has been replayed.
                arraylist.clear();
            }
        }
        catch(Exception exception)
        {
            // Errors are only logged, and the completion message below is still sent.
            exception.printStackTrace();
        }
        activity.handler.sendMessage(message);
    }
}
