/*
 * Clears the loading state on every reply first, then acts only if the page is still open.
 */
package net.cyrabex.android.member;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 会员同步的应答：成功就存进本地会员表并重新载入列表；会话失效（1117）提示重新登录，其他失败提示重试。
 */
final class SyncHandler extends Handler {
    private final MembersManageActivity2 activity;

    SyncHandler(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        MembersManageActivity2.stopLoading(activity);
        if (activity.isFinishing()) {
            return;
        }
        String respCode = msg.getData().getString("respCode");
        // A message other than 1 falls to the error branches even with code 0000; a missing
        // respCode leads to dialog 15.
        if (msg.what == 1 && "0000".equals(respCode)) {
            ArrayList members = (ArrayList) msg.getData().getSerializable("memberlist");
            if (members != null) {
                // A missing list skips the save, but the list is still reloaded from the local
                // table.
                MembersManageActivity2.saveMembers(members, msg.getData().getString("modify_time"));
            }
            activity.loadMembers();
        } else if ("1117".equals(respCode)) {
            // requested is not reset here or on success, so the retry listener's guard stays
            // closed after these outcomes.
            activity.showDialog(98);
        } else {
            MembersManageActivity2.resetRequested(activity);
            activity.showDialog(15);
        }
    }
}
