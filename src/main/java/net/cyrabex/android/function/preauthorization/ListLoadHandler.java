/*
 * Handles replies to a list load that keeps the current records. A what 1 reply with json_return
 * and respCode 0000 goes straight to processResponse with mode 1. Any other code is sent to the
 * host's uiHandler as message 2, with the code and error text when a code is present. Other what
 * values send a bare message 2.
 */
package net.cyrabex.android.function.preauthorization;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class ListLoadHandler extends Handler {
    private final PreAuthorizationListActivity hostActivity;

    ListLoadHandler(PreAuthorizationListActivity hostActivity) {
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

            if (data.containsKey("json_return")) {
                String respCode = data.getString("respCode");
                String respErr = data.getString("resperr");
                if (respCode == null || !respCode.equals("0000")) {
                    Message tempMsg  = new Message();
                    if (respCode != null) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("respCode", respCode);
                        map.put("resperr", respErr);
                        tempMsg.obj = map;
                    }
                    tempMsg.what = 2;
                    hostActivity.uiHandler.sendMessage(tempMsg);
                } else {
                    // Unlike the first-page and refresh handlers, neither record list is cleared
                    // and no view is hidden before processResponse runs.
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
