/*
 * Turns a server reply for the list screen into the next step. Code 1 with a json_return key is
 * judged by respCode. A respCode of 0000 resets pendingRecords and hands the bundle to
 * processResponse with 2. Any other respCode, or none, forwards message 2 to uiHandler, with
 * respCode and resperr attached only when a code exists. Code 1 without json_return is dropped,
 * and every other code sends an empty message 2.
 */
package net.cyrabex.android.function.preauthorization;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class ListMessageHandler extends Handler {
   final PreAuthorizationListActivity activity;

   ListMessageHandler(PreAuthorizationListActivity activity) {
      this.activity = activity;
   }

   public final void handleMessage(Message message) {
      Bundle data = message.getData();
      switch(message.what) {
      case 1:
         if(data != null && data.containsKey("json_return")) {
            String respCode = data.getString("respCode");
            String respErr = data.getString("resperr");
            if(respCode != null && respCode.equals("0000")) {
               // size() is never negative, so any existing list is cleared and only a null one is
               // replaced.
               if(this.activity.pendingRecords != null && this.activity.pendingRecords.size() >= 0) {
                  this.activity.pendingRecords.clear();
               } else {
                  this.activity.pendingRecords = new ArrayList();
               }

               this.activity.processResponse(data, 2);
            } else {
               Message errorMessage = new Message();
               if(respCode != null) {
                  HashMap errorInfo = new HashMap();
                  errorInfo.put("respCode", respCode);
                  errorInfo.put("resperr", respErr);
                  errorMessage.obj = errorInfo;
               }
               errorMessage.what = 2;
               this.activity.uiHandler.sendMessage(errorMessage);
            }
         }
         break;
      default:
         this.activity.uiHandler.sendEmptyMessage(2);
      }
   }
}
