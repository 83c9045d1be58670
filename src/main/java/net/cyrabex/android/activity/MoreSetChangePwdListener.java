/*
 * Logs CLICK_CHANGE_PWD, then opens ChangePwdActivity only when Utils.isNetworkAvailable reports a
 * connection. Without one, it shows the activity's managed dialog with id 1 instead, so this path
 * never opens the password screen offline.
 */
package net.cyrabex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Utils;

final class MoreSetChangePwdListener implements View.OnClickListener {
    final MoreSetActivity activity;

    MoreSetChangePwdListener(MoreSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsHelper.onEvent(activity, "CLICK_CHANGE_PWD");
        if(Utils.isNetworkAvailable((Context) activity)) {
            Intent intent = new Intent(activity, ChangePwdActivity.class);
            activity.startActivity(intent);
        } else {
            activity.showDialog(1);
        }
    }
}
