/*
 * Closes the popup first, then opens the add-member page, passing the search field's current text
 * as the argument to openAddMember.
 */
package net.cyrabex.android.member;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 菜单第一项：添加会员。
 */
final class PopupFirstItemListener implements View.OnClickListener {
    private final MembersManageActivity2 activity;
    private final PopupWindow window;

    PopupFirstItemListener(MembersManageActivity2 activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        activity.openAddMember(activity.searchField.getText().toString());
    }
}
