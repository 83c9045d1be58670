/*
 * Handles a request reply. It first calls MoreSetActivity.resetRequesting and dismisses the shared
 * Utils.progressDialog if one exists. For a what of 1 carrying json_return, it then sends 4 to
 * activity.handler and calls LogManager's uploadLogs. A what of 1 without json_return sends
 * nothing, and any other what sends 3.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.Utils;

final class MoreSetResultHandler extends Handler {
    final MoreSetActivity activity;

    MoreSetResultHandler(MoreSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        MoreSetActivity.resetRequesting(activity);
        if(Utils.progressDialog != null)
            Utils.progressDialog.dismiss();
        Bundle bundle = message.getData();
        switch (message.what) {
            case 1:
                if(bundle != null && bundle.containsKey("json_return")) {
                    activity.handler.sendEmptyMessage(4);
                    LogManager.getInstance().uploadLogs();
                }
                break;
            default:
                activity.handler.sendEmptyMessage(3);
                break;
        }
    }
}
