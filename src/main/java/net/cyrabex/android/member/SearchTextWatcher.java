/*
 * Keeps the raw text, separators included, in inputBuffer and filters on a copy with the
 * separators removed.
 */
package net.cyrabex.android.member;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 搜索框内容变化时按号码（去掉空格）过滤会员列表。
 */
final class SearchTextWatcher implements TextWatcher {
    private final MembersManageActivity2 activity;
    private final EditText editText;

    SearchTextWatcher(MembersManageActivity2 activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.inputBuffer = editText.getText().toString();
        // replaceAll treats space as a regular expression. Stripping it lets a number typed in the
        // grouped form used by the list rows match the stored digits.
        activity.filterMembers(activity.inputBuffer.replaceAll(MembersManageActivity2.space, ""));
    }
}
