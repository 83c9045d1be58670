/*
 * Calls loadMembers on the activity so the list is rebuilt from stored data; which view was
 * clicked does not matter.
 */
package net.cyrabex.android.member;

import android.view.View;

/**
 * 会员列表底部：从本地会员表重新载入列表。
 */
final class HeaderClickListener implements View.OnClickListener {
    private final MembersManageActivity2 activity;

    HeaderClickListener(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMembers();
    }
}
