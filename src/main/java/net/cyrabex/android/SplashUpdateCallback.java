package net.cyrabex.android;

import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.SelectionItem;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.ResultCallback;

/**
 * Receives the update query result for SplashActivity and records it in the shared selection item.
 * The index is 1 for a suggested update, 2 for a forced update, 0 for no update and 3 after
 * success or failure. A forced update also stores the URL and news text as the item's label and
 * text.
 */
final class SplashUpdateCallback implements ResultCallback {

    final SplashActivity activity;

    SplashUpdateCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int status, HashMap<String, Object> results) {
        // Registers the splash as the current activity before the result is applied.
        BaseApplication.setCurrentActivity(activity);

        // The selection item is created on demand, so each callback path can set it even if the
        // offline branch in enterNextScreen never ran.
        if (BaseApplication.selectionItem == null) {
            BaseApplication.selectionItem = new SelectionItem();
        }

        Message message = new Message();
        // results must be non-null, because it is queried on the next line.
        activity.callbackData = results;
        String news = null;
        // news stays null when absent, so the update paths may store null text.
        if (activity.callbackData.get("news") != null) {
            news = (String) activity.callbackData.get("news");
        }

        switch (status) {
            case 1: {
                QfLog.logDebug("Suggest to update");

                // A suggested update keeps the URL and news in application fields rather than on
                // the selection item, unlike a forced update.
                BaseApplication.selectionItem
                        .setIndex(1);

                String url = (String) activity.callbackData
                        .get("updateURL");

                BaseApplication.updateUrl = url;
                BaseApplication.lastMessage = news;
            }
            break;
            case 2: {
                QfLog.logDebug("Force to update");

                String url = (String) activity.callbackData
                        .get("updateURL");

                BaseApplication.selectionItem.setLabel(url);
                BaseApplication.selectionItem.setText(news);
                BaseApplication.selectionItem
                        .setIndex(2);
            }
            break;
            default: {
                // A message with code 0 falls into SplashHandler's default case, so it has no
                // visible effect.
                message.what = 0;
                activity.handler.sendMessage(message);
                BaseApplication.selectionItem
                        .setIndex(0);
            }
            break;
        }
    }

    @Override
    public final void onSuccess(HashMap<String, Object> results) {
        if (BaseApplication.selectionItem == null) {
            BaseApplication.selectionItem = new SelectionItem();
        }

        BaseApplication.selectionItem.setIndex(3);
    }

    @Override
    public final boolean isReady() {
        // Always reports not ready.
        return false;
    }

    @Override
    public final void onFailure(HashMap<String, Object> results) {
        if (BaseApplication.selectionItem == null) {
            BaseApplication.selectionItem = new SelectionItem();
        }

        BaseApplication.selectionItem.setIndex(3);
        // Code 6 makes SplashHandler replace dialog 1 with dialog 2, unless the activity is
        // already destroyed.
        activity.handler.sendEmptyMessage(6);
    }
}
