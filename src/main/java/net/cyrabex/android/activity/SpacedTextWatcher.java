/*
 * Formats CreditPayActivity.phoneEdit with spaces through Utils.formatPhoneNumber and uses the
 * same skip flag and cursor rules as CardNumberFormatWatcher: setText re-enters the watcher, and
 * skipNextChange, set before the write, makes that echo return. It also keeps differsFromOriginal,
 * which is true whenever the text without spaces differs from the initial text without spaces.
 */
package net.cyrabex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import net.cyrabex.android.util.Utils;

final class SpacedTextWatcher implements TextWatcher {
    final CreditPayActivity activity;
    private int currentLength;
    private boolean differsFromOriginal;
    private boolean endsWithSpace;
    private int lengthDelta;
    private String originalText;
    private int previousLength;
    private boolean skipNextChange;
    private int selectionStart;

    public SpacedTextWatcher(CreditPayActivity activity, String initialText) {
        this.activity = activity;
        skipNextChange = true;
        // initialText must be non-null. "123 4567" is kept as "1234567", so retyping the same
        // digits with different spacing counts as unchanged.
        originalText = initialText.replaceAll(" ", "");
    }

    @Override
    public void afterTextChanged(Editable editable) {
        boolean spaceAtEnd = true;
        if (editable == null)
            return;
        // Updated before the skip check, so the echoed setText call refreshes it too.
        if (!editable.toString().replaceAll(" ", "").equals(originalText))
            differsFromOriginal = true;
        else
            differsFromOriginal = false;
        if (skipNextChange) {
            skipNextChange = false;
            return;
        }
        if (editable.equals("")) {
            return;
        } else {
            currentLength = editable.length();
            lengthDelta = currentLength - previousLength;
            skipNextChange = true;
            String text = editable.toString();
            if (!text.endsWith(" "))
                spaceAtEnd = false;
            endsWithSpace = spaceAtEnd;
            // Spaces are stripped first, so the formatter receives the text without spaces and
            // places the separators itself.
            String formatted = Utils.formatPhoneNumber(text.replaceAll(" ", ""), " ");
            activity.phoneEdit.setText(formatted);
            if (lengthDelta >= 0) {
                // When formatting lengthened the text, the cursor steps one past its stored
                // position to clear the inserted space.
                if (formatted.length() > text.length())
                    activity.phoneEdit.setSelection(selectionStart + 1);
                else
                    activity.phoneEdit.setSelection(selectionStart);
            } else {
                int cursor = selectionStart;
                // On deletion, a trailing space moves the cursor back one, never below 0;
                // otherwise the stored position is capped at the length before formatting.
                if (endsWithSpace) {
                    cursor--;
                    if (cursor < 0)
                        cursor = 0;
                    activity.phoneEdit.setSelection(cursor);
                } else {
                    if (selectionStart > 0) {
                        if (selectionStart > text.length())
                            cursor = text.length();
                        else
                            cursor = selectionStart;
                    } else {
                        cursor = 0;
                    }
                    activity.phoneEdit.setSelection(cursor);
                }
            }
            activity.validateInput();
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.length();
        selectionStart = activity.phoneEdit.getSelectionStart();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
