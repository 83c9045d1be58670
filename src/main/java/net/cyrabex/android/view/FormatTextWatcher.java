/*
 * Regroups an EditText after each edit: spaces are stripped, the subclass's format builds the
 * display text, and that text is written back with the caret restored by counting non-space
 * characters; refresh then runs for each edit except the watcher's own write.
 */
package net.cyrabex.android.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框分组显示：每次输入后按子类的 format 重新排版（分隔符为空格），
 * 光标保持在同一个字符之后，然后调用 refresh。
 */
public abstract class FormatTextWatcher implements TextWatcher {

    private final EditText view;

    private boolean formatting;

    public FormatTextWatcher(EditText view) {
        this.view = view;
    }

    /**
     * 把去掉空格的输入排版成显示用的文字
     */
    public abstract String format(String value, String defaultValue);

    /**
     * 内容变化后调用
     */
    public abstract void refresh();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // setText below calls this method again; the flag makes that nested call return at once
        // instead of formatting twice.
        if (formatting) {
            return;
        }
        String text = editable.toString();
        String formatted = format(text.replaceAll(" ", ""), " ");
        if (formatted != null && !formatted.equals(text)) {
            // 光标前的非空格字符数，排版后光标仍放在同样多的字符之后
            int cursor = view.getSelectionStart();
            // No selection (-1) or an out-of-range one puts the caret at the end.
            if (cursor < 0 || cursor > text.length()) {
                cursor = text.length();
            }
            int chars = text.substring(0, cursor).replaceAll(" ", "").length();
            int position = 0;
            // E.g. "12345" with the caret at 5, formatted as "1234 5": the loop passes five
            // non-space characters and ends at position 6, after the '5'.
            while (position < formatted.length() && chars > 0) {
                if (formatted.charAt(position) != ' ') {
                    chars--;
                }
                position++;
            }
            formatting = true;
            view.setText(formatted);
            view.setSelection(Math.min(position, formatted.length()));
            formatting = false;
        }
        refresh();
    }
}
