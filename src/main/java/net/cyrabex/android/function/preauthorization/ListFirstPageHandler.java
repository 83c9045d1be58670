/*
 * Handles the reply to the first-page list request on the thread the handler was created on. A
 * what 1 reply holding json_return is checked for respCode 0000. Any other code, or none, is
 * forwarded to the host's uiHandler as message 2, carrying the code and error text when a code
 * exists. On success, the list and empty views are hidden, both record lists are emptied or
 * created, and the host's processResponse runs with mode 1. Any other what value is forwarded as a
 * bare message 2.
 */
package net.cyrabex.android.function.preauthorization;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

final class ListFirstPageHandler extends Handler {
    private final PreAuthorizationListActivity hostActivity;

    ListFirstPageHandler(PreAuthorizationListActivity hostActivity) {
        super();
        this.hostActivity = hostActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
        case 1:
            if (data == null) {
                return;
            }

            // Replies without json_return are dropped with no message to the UI, so no error
            // dialog or list update follows.
            if (data.containsKey("json_return")) {
                String respCode = data.getString("respCode");
                String respErr = data.getString("resperr");
                if (respCode == null || !respCode.equals("0000")) {
                    Message tempMsg  = new Message();
                    // With a null respCode the message carries no obj, only what 2.
                    if (respCode != null) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("respCode", respCode);
                        map.put("resperr", respErr);
                        tempMsg.obj = map;
                    }
                    tempMsg.what = 2;
                    hostActivity.uiHandler.sendMessage(tempMsg);
                } else {
                    hostActivity.listView.setVisibility(View.GONE);
                    hostActivity.emptyLayout.setVisibility(View.GONE);

                    if (hostActivity.records != null && hostActivity.records.size() >= 0) {
                        hostActivity.records.clear();
                    } else {
                        hostActivity.records = new ArrayList<HashMap<String, Object>>();
                    }

                    if (hostActivity.pendingRecords != null && hostActivity.pendingRecords.size() >= 0) {
                        hostActivity.pendingRecords.clear();
                    } else {
                        hostActivity.pendingRecords = new ArrayList<HashMap<String, Object>>();
                    }

                    hostActivity.processResponse(data, 1);                    
                }
            }
            break;
        default:
            hostActivity.uiHandler.sendEmptyMessage(2);
            break;
        }
    }
}
