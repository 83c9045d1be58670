/*
 * Toggles femalesCheckBox by hand, writing the opposite of its old state, then checks or unchecks
 * every member and calls refreshList. For example, an unchecked box becomes checked and checkAll
 * runs.
 */
package net.cyrabex.android.member;

import android.view.View;

/**
 * 收信会员列表的“全选”：勾上时选中全部，再点一次全部取消。
 */
final class FemaleToggleListener implements View.OnClickListener {
    private final MembersManageActivity2 activity;

    FemaleToggleListener(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean all = !activity.femalesCheckBox.isChecked();
        activity.femalesCheckBox.setChecked(all);
        if (all) {
            MembersManageActivity2.checkAll(activity);
        } else {
            MembersManageActivity2.uncheckAll(activity);
        }
        activity.refreshList();
    }
}
