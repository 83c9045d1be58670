/*
 * Records the outcome of the update check in the shared BaseApplication.selectionItem, which
 * LoginStatusChecker and LoginStatusPoller poll, and notifies LoginActivity's handler. onResult
 * maps code 1 to index 1 with message 6 and code 2 to index 2 with message 2; any other code gives
 * index 0 with message 0. onSuccess and onFailure both post 3 and set index 3. Each callback
 * stores the reply map in activity.params before posting, and the ones that touch selectionItem
 * create it when it is null.
 */
package net.cyrabex.android.account;

import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.SelectionItem;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.ResultCallback;

final class LoginUpdateCallback implements ResultCallback {
    final LoginActivity activity;

    LoginUpdateCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int code,
            java.util.HashMap<java.lang.String, java.lang.Object> params) {
        // Runs before any state change, so the application's current activity is this login screen
        // by the time a message is handled.
        BaseApplication.setCurrentActivity(this.activity);
        if (BaseApplication.selectionItem == null) {
            BaseApplication.selectionItem = new SelectionItem();
        }
        Message msg = new Message();
        this.activity.params = params;
        String news = null;
        // news stays null when the map lacks the key. A null params map throws
        // NullPointerException at this call.
        if (this.activity.params.get("news") != null) {
            news = (String) this.activity.params.get("news");
        }
        switch (Integer.valueOf(code)) {
        case 1:
            QfLog.logDebug("Suggest to update");
            // Suggested update: the URL and news go into BaseApplication's static fields, not onto
            // selectionItem as in the forced case.
            BaseApplication.selectionItem.setIndex(1);
            BaseApplication.updateUrl = ((String) this.activity.params.get("updateURL"));
            BaseApplication.lastMessage = news;
            this.activity.handler.sendEmptyMessage(6);
            break;
        case 2:
            QfLog.logDebug("Force to update");
            // Forced update: the URL and news are kept on selectionItem as label and text. The
            // index is set before message 2 is posted.
            BaseApplication.selectionItem.setLabel((String) this.activity.params.get("updateURL"));
            BaseApplication.selectionItem.setText(news);
            BaseApplication.selectionItem.setIndex(2);
            this.activity.handler.sendEmptyMessage(2);
            break;
        default:
            msg.what = 0;
            // Here the message is posted before the index becomes 0, the reverse of cases 1 and 2.
            this.activity.handler.sendMessage(msg);
            BaseApplication.selectionItem.setIndex(0);
        }
    }

    @Override
    public final void onSuccess(HashMap<String, Object> params) {
        Message msg = new Message();

        this.activity.params = params;
        msg.what = 3;
        this.activity.handler.sendMessage(msg);
        if (BaseApplication.selectionItem == null) {
            BaseApplication.selectionItem = new SelectionItem();
        }
        BaseApplication.selectionItem.setIndex(3);
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void onFailure(HashMap<String, Object> params) {
        Message msg = new Message();

        this.activity.params = params;
        msg.what = 3;
        this.activity.handler.sendMessage(msg);
        if (BaseApplication.selectionItem == null) {
            BaseApplication.selectionItem = new SelectionItem();
        }
        BaseApplication.selectionItem.setIndex(3);

    }
}
