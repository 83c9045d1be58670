/*
 * Fills the trade record activity from a cached list named by the bundle's json_cache_key, then
 * posts a completion message to the activity's handler. Each cached item goes through addTrade. A
 * false return sends 2, empties the cached list and ends without the completion message.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.util.ListCache;

final class TradeRecordCacheLoader implements Runnable {
    final Bundle bundle;
    final ClientTradeRecordActivity activity;
    final int type;

    TradeRecordCacheLoader(ClientTradeRecordActivity activity, int type, Bundle bundle) {
        this.activity = activity;
        this.type = type;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        // Type 1 completes with what 1 and type 2 with what 3. Any other type leaves what at 0.
        if (this.type == 1) {
            msg.what = 1;
        } else if (this.type == 2) {
            msg.what = 3;
        }
        try {
            // Looper.prepare throws if this thread already has a looper. The catch then skips the
            // cache and still posts the completion message.
            Looper.prepare();
            String fileName = this.bundle.getString("json_cache_key");
            ArrayList<HashMap<String, Object>> cachedObjects = ListCache.getInstance().get(fileName);
            if (cachedObjects != null && cachedObjects.size() > 0) {
                int i = 0;
                while (i < cachedObjects.size()) {
                    if (this.activity.addTrade(cachedObjects.get(i))) {
                        i++;
                    } else {
                        this.activity.handler.sendEmptyMessage(2);
                        cachedObjects.clear();
                        return;
                    }
                }
                cachedObjects.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.handler.sendMessage(msg);
    }
}
