/*
 * Hides the soft keyboard using the window token of the view that has just taken focus, which
 * shares the search field's window.
 */
package net.cyrabex.android.member;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 焦点回到占位视图（搜索框失去焦点）时收起软键盘。
 */
final class SearchViewFocusListener implements View.OnFocusChangeListener {
    private final MembersManageActivity2 activity;

    SearchViewFocusListener(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing; only gaining it hides the keyboard.
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
