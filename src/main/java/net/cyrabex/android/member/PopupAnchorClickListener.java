/*
 * Opens the popup menu through the static MembersManageActivity2.showPopupMenu on every tap,
 * whichever view was clicked.
 */
package net.cyrabex.android.member;

import android.view.View;

/**
 * 标题栏菜单按钮：弹出会员菜单。
 */
final class PopupAnchorClickListener implements View.OnClickListener {
    private final MembersManageActivity2 activity;

    PopupAnchorClickListener(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MembersManageActivity2.showPopupMenu(activity);
    }
}
