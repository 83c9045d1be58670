/*
 * Turns the outcome of a login request into message codes for QfMainActivity's main handler. Each
 * callback stores the result map in loginResult before posting, so the handler and later steps
 * read the same map that chose the code.
 */
package net.cyrabex.android.activity;

import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.util.LogCallback;

final class MainApiCallback implements LogCallback {
    final QfMainActivity activity;

    MainApiCallback(QfMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(HashMap<String, Object> result) {
        Message msg = new Message();
        activity.loginResult = result;
        // respCode 1116 maps to message 8, which shows dialog 9 but leaves loginState at 1; any
        // other code, or none, sends message 7.
        if (activity.loginResult.get("respCode") != null && ((String) activity.loginResult.get("respCode")).equals("1116")) {
            msg.what = 8;
            activity.handler.sendMessage(msg);
        } else {
            msg.what = 7;
            activity.handler.sendMessage(msg);
        }
    }

    @Override
    public final void onResult(HashMap<String, Object> result) {
        Message msg = new Message();
        activity.loginResult = result;
        // userCode must be a numeric string. Values 1 to 4 register the device and report success
        // with message 5; any other value sends message 6.
        switch (Integer.parseInt((String) activity.loginResult.get("userCode"))) {
        case 1:
        case 2:
        case 3:
        case 4:
            QfMainActivity.registerDevice();
            msg.what = 5;
            break;

        default:
            msg.what = 6;
            break;

        }
        activity.handler.sendMessage(msg);
    }

    @Override
    public final void onComplete(HashMap<String, Object> result) {
        Message msg = new Message();
        activity.loginResult = result;
        // Message 11 marks the login failed, but only if it is still pending.
        msg.what = 11;
        activity.handler.sendMessage(msg);
    }
}
