/*
 * One listener is made per digit key, each holding its own key string. A click vibrates, then
 * inserts that string into the search field through the static insertText helper.
 */
package net.cyrabex.android.member;

import android.view.View;

/**
 * 数字键：把数字输入搜索框（按号码找会员，系统键盘不弹出）。
 */
final class DigitKeyListener implements View.OnClickListener {
    private final MembersManageActivity2 activity;
    private final String key;

    DigitKeyListener(MembersManageActivity2 activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        MembersManageActivity2.vibrate(activity);
        MembersManageActivity2.insertText(activity, key);
    }
}
