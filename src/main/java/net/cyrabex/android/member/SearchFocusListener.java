/*
 * Enters search mode each time the field gains focus; losing focus does nothing.
 */
package net.cyrabex.android.member;

import android.view.View;

/**
 * 搜索框得到焦点时进入搜索状态（返回键先退出搜索）。
 */
final class SearchFocusListener implements View.OnFocusChangeListener {
    private final MembersManageActivity2 activity;

    SearchFocusListener(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            MembersManageActivity2.enterSearchMode(activity);
        }
    }
}
