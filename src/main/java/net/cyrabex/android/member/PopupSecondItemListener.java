/*
 * Puts the page into search state with all members unchecked and the female filter off. It then
 * swaps the member list for the checkable list and its footer button, and redraws.
 */
package net.cyrabex.android.member;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 菜单第二项：群发短信，换成可勾选的会员列表（返回键回到会员列表）。
 */
final class PopupSecondItemListener implements View.OnClickListener {
    private final MembersManageActivity2 activity;
    private final PopupWindow window;

    PopupSecondItemListener(MembersManageActivity2 activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        MembersManageActivity2.enterSearchMode(activity);
        // Because every member is unchecked before the list is shown, each bulk-message session
        // starts with no selection.
        MembersManageActivity2.uncheckAll(activity);
        activity.femalesCheckBox.setChecked(false);
        activity.anchorView.setVisibility(View.GONE);
        activity.memberListView.setVisibility(View.GONE);
        activity.tradeListView.setVisibility(View.VISIBLE);
        activity.footerButton.setVisibility(View.VISIBLE);
        activity.refreshList();
    }
}
