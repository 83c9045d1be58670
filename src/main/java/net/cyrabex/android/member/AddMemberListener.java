/*
 * Passes the current search text, possibly empty, to openAddMember so the new-member page starts
 * with the typed number.
 */
package net.cyrabex.android.member;

import android.view.View;

/**
 * 添加会员：把搜索框里的号码带到新增会员页面。
 */
final class AddMemberListener implements View.OnClickListener {
    private final MembersManageActivity2 activity;

    AddMemberListener(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAddMember(activity.searchField.getText().toString());
    }
}
