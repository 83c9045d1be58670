/*
 * Handles messages for TeachUsersActivity: code 1 stores the grid list and banner list from the
 * message data into static BaseApplication fields, and every other code makes the activity reload
 * its app list.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.base.BaseApplication;

/**
 * <p>Title: TeachUsersHandler </p>
 *
 * <p>Description: 消息处理类</p>
 *
 */
final class TeachUsersHandler extends Handler {

    private TeachUsersActivity activity;

    TeachUsersHandler(TeachUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(
            Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1:
                // Without data or a json_return key a code-1 message changes nothing, leaving the
                // earlier lists in place.
                if (null != bundle && bundle.containsKey("json_return")) {
                    BaseApplication.gridInfos = bundle
                            .getParcelableArrayList("main");

                    BaseApplication.bannerHeads = bundle
                            .getParcelableArrayList("header");
                }
                break;
            default:
                activity.loadAppList();
        }

    }
}
