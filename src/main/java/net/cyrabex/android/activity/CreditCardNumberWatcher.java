/*
 * Keeps the activity's mobileInput grouped with spaces as the user types. beforeTextChanged
 * records the old length and cursor. afterTextChanged strips the spaces, reformats the digits
 * through Utils.formatPhoneNumber, writes them back, restores the cursor and calls validateInput.
 * Writing the text back fires the watcher again, so ignoreChange makes the next afterTextChanged
 * return early.
 */
package net.cyrabex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import net.cyrabex.android.util.Utils;

final class CreditCardNumberWatcher implements TextWatcher {
    private boolean ignoreChange;
    private int previousLength;// 记录文本框原来字符串的长度
    private int currentLength;// 记录文本框目前字符串的长度
    private int diffLength; // 记录长度的变化之差
    private int selectionStart = 0; // 文本开始的位置
    private boolean endsWithSpace; // 字符串是否是以空格结果
    private String rawDigits;
    private boolean textChanged;
    final CreditPayShowCardActivity activity;

    public CreditCardNumberWatcher(CreditPayShowCardActivity activity, String initialText) {
        this.activity = activity;
        // Skips the first afterTextChanged after construction.
        ignoreChange = true;
        rawDigits = initialText.replaceAll(" ", "");
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if(editable != null) {
            // Compares digits only, so spacing alone never counts as a change from the initial
            // text. It is set before the early return, so it is updated on every pass.
            if(!editable.toString().replaceAll(" ", "").equals(rawDigits))
                textChanged = true;
            else
                textChanged = false;
            if(ignoreChange) {
                ignoreChange = false;
                return;
            }
            if(!editable.equals("")) {
                currentLength = editable.length();
                diffLength = currentLength - previousLength;
                // Set before setText so that the nested callback setText triggers is ignored.
                ignoreChange = true;
                String updateText = editable.toString();
                endsWithSpace = updateText.endsWith(" ");
                String formatted = updateText.replaceAll(" ", "");
                formatted = Utils.formatPhoneNumber(formatted, " ");
                activity.mobileInput.setText(formatted);
                // 如果长度变短 ，而且第一次计算前的字符串是以空格结尾的
                // 需要同时移动光标

                if (diffLength >= 0) {
                    // The text grew or kept its length. If formatting inserted extra characters,
                    // for example 5 typed characters becoming 6, the cursor moves one place past
                    // its position before the edit.
                    if (formatted.length() > updateText.length())
                        activity.mobileInput.setSelection(selectionStart + 1);
                    else
                        activity.mobileInput.setSelection(selectionStart);
                } else {
                    // The text shrank. If it ended with a space, the cursor steps one left of its
                    // old position, floored at 0. Otherwise it stays at the old position, clamped
                    // to 0..updateText.length().
                    int cursor = selectionStart;

                    if (endsWithSpace) {
                        cursor--;
                        if (cursor >= 0)
                            activity.mobileInput.setSelection(cursor);
                        else
                            activity.mobileInput.setSelection(0);
                    } else {
                        cursor = selectionStart;
                        if (cursor > 0) {
                            if (cursor > updateText.length())
                                cursor = updateText.length();
                        } else {
                            cursor = 0;
                        }

                        activity.mobileInput.setSelection(cursor);
                    }

                }

                activity.validateInput();
            }
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        previousLength = s.length();
        selectionStart = activity.mobileInput.getSelectionStart();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
