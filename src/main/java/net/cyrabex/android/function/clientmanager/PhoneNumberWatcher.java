/*
 * Reformats the mobile number field into space-separated groups as the user types, and keeps the
 * cursor near where it was. beforeTextChanged records the old length and cursor. afterTextChanged
 * compares lengths to tell typing from deleting, writes the grouped text back and moves the
 * selection. The submit button is marked selected only while the digits match the expected number
 * pattern.
 */
package net.cyrabex.android.function.clientmanager;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

import net.cyrabex.android.util.Utils;

final class PhoneNumberWatcher implements TextWatcher {
    private int cursorPos;
    private boolean endsWithSpace;
    final ClientAddActivity activity;
    private int lengthAfter;
    private int lengthBefore;
    private int delta;
    /**
     * Guards against re-entry. The setText call inside afterTextChanged fires this watcher again,
     * and the flag makes that nested call only clear itself. It starts true, so the first change
     * after construction is also skipped.
     */
    private boolean skipNextChange;

    public PhoneNumberWatcher(ClientAddActivity activity) {
        this.activity = activity;
        this.skipNextChange = true;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s != null) {
            s.toString().replaceAll(" ", "");
            if (this.skipNextChange) {
                this.skipNextChange = false;
            } else if (!s.equals("")) {
                this.lengthAfter = s.length();
                this.delta = this.lengthAfter - this.lengthBefore;
                this.skipNextChange = true;
                String text = s.toString();
                this.endsWithSpace = text.endsWith(" ");
                String groupFormatString = Utils.formatPhoneNumber(text.replaceAll(" ", ""), " ");
                this.activity.mobileEdit.setText(groupFormatString);
                // A delta of zero or more counts as typing. If formatting made the text longer, a
                // space was inserted, so the cursor moves one place further: 1234 typed to 12345
                // may become "123 45" with the cursor shifted by one.
                if (this.delta >= 0) {
                    if (groupFormatString.length() > text.length()) {
                        this.activity.mobileEdit.setSelection(this.cursorPos + 1);
                    } else {
                        this.activity.mobileEdit.setSelection(this.cursorPos);
                    }
                } else if (this.endsWithSpace) {
                    int pos = this.cursorPos - 1;
                    this.activity.mobileEdit.setSelection(pos < 0 ? 0 : pos);
                } else {
                    int pos = this.cursorPos;
                    if (pos <= 0) {
                        pos = 0;
                    } else if (pos > text.length()) {
                        pos = text.length();
                    }
                    this.activity.mobileEdit.setSelection(pos);
                }
                // Spaces are removed before matching. The number must be 11 digits, start with 1,
                // and have 3, 4, 5, 7 or 8 as its second digit.
                if (Pattern.compile("^1[34578]\\d{9}$").matcher(this.activity.mobileEdit.getText().toString().trim().replaceAll(" ", "")).matches()) {
                    this.activity.submitButton.setSelected(true);
                } else {
                    this.activity.submitButton.setSelected(false);
                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.lengthBefore = s.length();
        this.cursorPos = this.activity.mobileEdit.getSelectionStart();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
