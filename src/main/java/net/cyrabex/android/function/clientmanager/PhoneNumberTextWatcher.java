/*
 * Reformats the phone field as the user types and marks the submit button selected only for a
 * valid mobile number. beforeTextChanged records the length and cursor position before each edit.
 * afterTextChanged then strips spaces, re-inserts them through Utils.formatPhoneNumber, writes the
 * text back and moves the cursor. Writing the text fires afterTextChanged again, so skipNext makes
 * that nested call, and the very first call, return without doing anything.
 */
package net.cyrabex.android.function.clientmanager;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cyrabex.android.util.Utils;

/**
 * Formats the phone number input and enables the submit button for a valid number
 * 
 */
final class PhoneNumberTextWatcher implements TextWatcher {

    final ClientAddFromSuccessResultActivity activity;

    private int previousLength;
    private int currentLength;
    private int selectionStart;
    private int lengthDelta;
    private boolean skipNext;
    private boolean endsWithSpace;

    public PhoneNumberTextWatcher(ClientAddFromSuccessResultActivity activity) {
        this.activity = activity;
        // Starts true, so the first text change after the watcher is attached is not formatted.
        skipNext = true;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s == null)
            return;
        s.toString().replaceAll(" ", "");
        if (skipNext) {
            skipNext = false;
        } else {
            if (s.equals("")) {
                return;
            }
            currentLength = s.length();
            lengthDelta = currentLength - previousLength;
            // Set before setText so that the nested afterTextChanged caused by setText returns
            // without reformatting.
            skipNext = true;
            String formattedString;
            String text = s.toString();
            endsWithSpace = text.endsWith(" ");
            formattedString = Utils.formatPhoneNumber(text.replaceAll(" ",
                    ""), " ");
            activity.phoneInput.setText(formattedString);

            // Typing: if formatting made the text longer than what was typed, a separator was
            // added and the cursor goes one past its pre-edit position; otherwise it returns to
            // that position.
            if (lengthDelta >= 0) {
                if (formattedString.length() > text.length()) {
                    activity.phoneInput.setSelection(selectionStart + 1);
                } else {
                    activity.phoneInput.setSelection(selectionStart);
                }
            } else {
                // Deleting: if the unformatted text ended with a space, the cursor goes one left
                // of its pre-edit position, never below 0; otherwise it stays there, clamped to
                // the range from 0 to the text length.
                int position;
                position = selectionStart;
                if (endsWithSpace) {
                    position--;
                    activity.phoneInput.setSelection((position < 0 ? 0
                            : position));
                } else {
                    position = selectionStart;
                    if (position <= 0) {
                        position = 0;
                    } else if (position > text.length()) {
                        position = text.length();
                    }
                    activity.phoneInput.setSelection(position);
                }
            }

            // Validation reads the rewritten field with its spaces removed, so the pattern sees
            // digits only.
            String phone = activity.phoneInput.getText().toString()
                    .trim()
                    .replaceAll(" ", "");
            // Whole-string match on digits only: a 1, then one of 3, 4, 5 or 8, then exactly nine
            // digits. For example, "13812345678" matches. The button's selected state shows whether
            // the number is valid.
            Pattern p = Pattern.compile("^[1][3458]\\d{9}");
            Matcher m = p.matcher(phone);
            if (!m.matches()) {
                activity.submitButton.setSelected(false);
            } else {
                activity.submitButton.setSelected(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // Captured before each change; afterTextChanged uses both values to tell typing from
        // deleting and to place the cursor.
        previousLength = s.length();
        selectionStart = activity.phoneInput.getSelectionStart();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
