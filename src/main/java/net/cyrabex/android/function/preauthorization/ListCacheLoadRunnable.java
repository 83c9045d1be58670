/*
 * Replays cached list records into the list activity on a worker thread and reports the outcome
 * through the activity's uiHandler. The record list is found by the bundle's json_cache_key and
 * each entry goes to parseRecord in order. When every record parses, or nothing is cached, the
 * code mapped from messageType is sent; a failed parse or any exception sends code 2 instead.
 */
package net.cyrabex.android.function.preauthorization;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.util.ListCache;

final class ListCacheLoadRunnable implements Runnable {
   final Bundle cacheBundle;
   final PreAuthorizationListActivity activity;
   final int messageType;

   ListCacheLoadRunnable(PreAuthorizationListActivity activity, int messageType, Bundle cacheBundle) {
      this.activity = activity;
      this.messageType = messageType;
      this.cacheBundle = cacheBundle;
   }

   public final void run() {
      Message message = new Message();
      // messageType 1, 2 and 3 become codes 1, 3 and 4; any other value leaves what at 0.
      if(this.messageType == 1) {
         message.what = 1;
      } else if(this.messageType == 2) {
         message.what = 3;
      } else if(this.messageType == 3) {
         message.what = 4;
      }

      try {
         Looper.prepare();
         String cacheKey = this.cacheBundle.getString("json_cache_key");
         ArrayList records = ListCache.getInstance().get(cacheKey);
         if(records != null && records.size() > 0) {
            for(int index = 0; index < records.size(); ++index) {
               // The first record that fails stops the loop, and the mapped message is never sent.
               if(!this.activity.parseRecord((HashMap)records.get(index))) {
                  this.activity.uiHandler.sendEmptyMessage(2);
                  records.clear();
                  return;
               }
            }

            records.clear();
         }
      } catch (Exception e) {
         e.printStackTrace();
         this.activity.uiHandler.sendEmptyMessage(2);
         return;
      }

      this.activity.uiHandler.sendMessage(message);
   }
}
