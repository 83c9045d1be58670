/*
 * Turns login replies into messages on LoginActivity's handler. Each callback first stores the
 * reply map in activity.params, so the handler can read it, and then posts a Message whose what
 * code selects the case. An error whose userCode is 1 to 4 also calls
 * LoginActivity.handleLoginFailure and posts 8. Any other error posts 5, and onComplete and
 * onResult both post 9.
 */
package net.cyrabex.android.account;

import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.util.LogCallback;

final class LoginResultCallback implements LogCallback {
    final LoginActivity activity;

    LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(HashMap<String, Object> params) {
        Message msg = new Message();
        this.activity.params = params;
        // userCode comes only with a refused account; without it the error is a plain failure (5).
        String userCode = (String) this.activity.params.get("userCode");
        // Only all-digit codes are parsed: "3" gives case 3, while "abc" or null gives 0. An
        // all-digit string beyond int range, such as "99999999999", makes parseInt throw
        // NumberFormatException.
        switch (userCode == null || !userCode.matches("[0-9]+") ? 0 : Integer.parseInt(userCode)) {
        case 1:
        case 2:
        case 3:
        case 4:
            LoginActivity.handleLoginFailure();
            msg.what = 8;
            break;
        default:
            msg.what = 5;
            break;
        }
        activity.handler.sendMessage(msg);
    }

    @Override
    public final void onComplete(HashMap<String, Object> params) {
        Message msg = new Message();
        this.activity.params = params;

        msg.what = 9;
        activity.handler.sendMessage(msg);
    }

    @Override
    public final void onResult(HashMap<String, Object> params) {
        Message msg = new Message();
        this.activity.params = params;
        msg.what = 9;
        this.activity.handler.sendMessage(msg);
    }
}
