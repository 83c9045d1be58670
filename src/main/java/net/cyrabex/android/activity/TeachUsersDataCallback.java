/*
 * Turns the three outcomes of a ResultCallback into a status for TeachUsersActivity. Each method
 * stores the result map in activity.userInfo, posts a message to the activity's handler and writes
 * a status index into the shared BaseApplication.selectionItem, creating the item when it is null.
 * TeachUsersPollingRunnable waits on that index, so index 0 from onResult or 3 from onSuccess and
 * onFailure decides which message it sends next.
 */
package net.cyrabex.android.activity;

import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.SelectionItem;
import net.cyrabex.android.util.ResultCallback;

/**
 * <p>Title: TeachUsersDataCallback</p>
 *
 * <p>Description:交易回调类 </p>
 *
 */
final class TeachUsersDataCallback implements ResultCallback {

    private TeachUsersActivity activity;

    TeachUsersDataCallback(TeachUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int result,
                               HashMap<String, Object> hashMap) {
        if (null == BaseApplication.selectionItem) {
            BaseApplication.selectionItem = new SelectionItem();
        }
        Message msg = new Message();
        activity.userInfo = hashMap;
        // Code 0 and index 0 are used whatever the result int is; the int is not read.
        msg.what = 0;
        activity.handler.sendMessage(msg);
        BaseApplication.selectionItem.setIndex(0);
    }

    @Override
    public final void onSuccess(HashMap<String, Object> hashMap) {
        Message msg = new Message();
        activity.userInfo = hashMap;
        // Success and failure are handled alike: both post code 3 and set index 3.
        msg.what = 3;
        activity.handler.sendMessage(msg);
        if (null == BaseApplication.selectionItem) {
            BaseApplication.selectionItem = new SelectionItem();
        }
        BaseApplication.selectionItem.setIndex(3);
    }

    @Override
    public final void onFailure(HashMap<String, Object> hashMap) {
        Message msg = new Message();
        activity.userInfo = hashMap;
        msg.what = 3;
        activity.handler.sendMessage(msg);
        if (null == BaseApplication.selectionItem) {
            BaseApplication.selectionItem = new SelectionItem();
        }
        BaseApplication.selectionItem.setIndex(3);
    }

    @Override
    public final boolean isReady() {
        return false;
    }
}
