/*
 * Relays LogCallback outcomes to TeachUsersActivity: each method stores the result map in
 * activity.userInfo before posting a message, so the handler can read the map when the message
 * runs.
 */
package net.cyrabex.android.activity;

import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.util.LogCallback;

/**
 * <p>Title: TeachUsersResultCallback </p>
 *
 * <p>Description: 结果回调类</p>
 *
 */
final class TeachUsersResultCallback implements LogCallback {

    private TeachUsersActivity activity;

    TeachUsersResultCallback(TeachUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(HashMap<String, Object> hashMap) {
        Message msg = new Message();
        activity.userInfo = hashMap;
        // onResult and onComplete both post code 9, while onError posts code 8, which is how the
        // handler tells an error from a result.
        msg.what = 9;
        activity.handler.sendMessage(msg);

    }

    @Override
    public final void onError(HashMap<String, Object> hashMap) {
        Message msg = new Message();
        activity.userInfo = hashMap;
        msg.what = 8;
        activity.handler.sendMessage(msg);

    }

    @Override
    public final void onComplete(HashMap<String, Object> hashMap) {
        Message msg = new Message();
        activity.userInfo = hashMap;
        msg.what = 9;
        activity.handler.sendMessage(msg);
    }
}
