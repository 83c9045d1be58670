/*
 * Repeats the sync request with the stored last modify time and the user id, and sends the reply
 * to the activity's syncHandler.
 */
package net.cyrabex.android.member;

import android.content.DialogInterface;
import android.os.Bundle;

import net.cyrabex.android.base.BaseApplication;

/**
 * 同步失败后的“重试”：再发一次会员同步请求。
 */
final class RetryDialogPositiveListener implements DialogInterface.OnClickListener {
    private final MembersManageActivity2 activity;

    RetryDialogPositiveListener(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // requested stays true while a sync is running, so repeated taps send only one request.
        // SyncHandler clears it only after a failed sync.
        if (activity.requested) {
            return;
        }
        activity.requested = true;
        activity.loading = true;
        String userId = BaseApplication.instance.userSession.getUserId();
        Bundle data = new Bundle();
        // The stored time is kept under a per-user key and defaults to an empty string.
        data.putString("lastTime", MembersManageActivity2.prefs.getString(userId + "member_last_modify_time", ""));
        data.putString("userid", userId);
        new MemberSyncRequest().execute(data, activity.syncHandler);
    }
}
