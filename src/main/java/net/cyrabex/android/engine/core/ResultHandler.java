/*
 * Turns messages sent by RequestCallback into callbacks on the Handler's thread. A what of 1 with
 * respCode "0000" goes to onSuccess, another non-null respCode to onFailure, and a missing one to
 * onNetworkError; any other what goes to onUnknownMessage. Subclasses implement onSuccess and
 * onUnknownMessage, and onFailure and onNetworkError fall back to onUnknownMessage unless
 * overridden.
 */
package net.cyrabex.android.engine.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

public abstract class ResultHandler extends Handler {

    public abstract void onSuccess(Bundle dataBundle);

    public abstract void onUnknownMessage();

    public void onFailure(HashMap<String, String> retInfo) {

        onUnknownMessage();
    }

    public void onNetworkError() {

        onUnknownMessage();
    }

    @Override
    public void handleMessage(Message msg) {

        Bundle dataBundle = msg.getData();

        switch (msg.what) {
            case 1:
                // A what-1 message without json_return is dropped with no callback.
                if (dataBundle != null && dataBundle.containsKey("json_return")) {

                    String respCode = dataBundle.getString("respCode");
                    String respErrMsg = dataBundle.getString("resperr");

                    if (respCode != null && respCode.equals("0000")) {
                        onSuccess(dataBundle);
                    } else if (respCode != null) {

                        HashMap<String, String> retInfo = new HashMap<String, String>();

                        retInfo.put("respCode", respCode);
                        retInfo.put("resperr", respErrMsg);
                        onFailure(retInfo);
                    } else {
                        onNetworkError();
                    }
                }
                break;

            default:
                onUnknownMessage();
                break;
        }
    }
}
