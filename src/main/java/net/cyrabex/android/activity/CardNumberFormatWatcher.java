/*
 * Keeps CreditPayActivity.extraEdit grouped in fours as the user edits. beforeTextChanged records
 * the old length and cursor; afterTextChanged strips every space, puts one back after each fourth
 * digit, writes the result with setText, moves the cursor and calls validateInput. Because setText
 * fires the watcher again, skipNextChange makes that echoed call return at once; it starts true,
 * so the first change after construction is skipped too.
 */
package net.cyrabex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberFormatWatcher implements TextWatcher {
    final CreditPayActivity activity;
    private int currentLength;
    private boolean endsWithSpace;
    /**
     * New length minus old length; zero or more is handled as typing, a negative value as
     * deleting.
     */
    private int lengthDelta;
    private int previousLength;
    private boolean skipNextChange;
    private int selectionStart;

    CardNumberFormatWatcher(CreditPayActivity activity) {
        this.activity = activity;
        skipNextChange = true;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the one above.
     */
    CardNumberFormatWatcher(CreditPayActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The change made by setText below comes back here once and is skipped
        if (skipNextChange) {
            skipNextChange = false;
            return;
        }
        if (editable == null || editable.equals("")) {
            return;
        }
        currentLength = editable.length();
        lengthDelta = currentLength - previousLength;
        // Set before setText so the nested afterTextChanged it triggers returns without formatting
        // again.
        skipNextChange = true;
        String text = editable.toString();
        endsWithSpace = text.endsWith(" ");
        String work = text.replaceAll(" ", "");
        String formatted = work;
        // Spaces go in from the right so earlier indices stay valid: 17 digits "12345678901234567"
        // become "1234567890123456 7", then "123456789012 3456 7", "12345678 9012 3456 7" and
        // finally "1234 5678 9012 3456 7". Shorter input takes the same steps from its own branch,
        // and four digits or fewer get no space.
        if (work.length() > 16) {
            formatted = (new StringBuilder()).append(work.substring(0, 16)).append(" ")
                    .append(work.substring(16)).toString();
            work = (new StringBuilder()).append(formatted.substring(0, 12)).append(" ")
                    .append(formatted.substring(12)).toString();
            formatted = (new StringBuilder()).append(work.substring(0, 8)).append(" ")
                    .append(work.substring(8)).toString();
            formatted = (new StringBuilder()).append(formatted.substring(0, 4)).append(" ")
                    .append(formatted.substring(4)).toString();
        } else if (work.length() > 12) {
            work = (new StringBuilder()).append(work.substring(0, 12)).append(" ")
                    .append(work.substring(12)).toString();
            formatted = (new StringBuilder()).append(work.substring(0, 8)).append(" ")
                    .append(work.substring(8)).toString();
            formatted = (new StringBuilder()).append(formatted.substring(0, 4)).append(" ")
                    .append(formatted.substring(4)).toString();
        } else if (work.length() > 8) {
            formatted = (new StringBuilder()).append(work.substring(0, 8)).append(" ")
                    .append(work.substring(8)).toString();
            formatted = (new StringBuilder()).append(formatted.substring(0, 4)).append(" ")
                    .append(formatted.substring(4)).toString();
        } else if (work.length() > 4) {
            formatted = (new StringBuilder()).append(work.substring(0, 4)).append(" ")
                    .append(work.substring(4)).toString();
        }
        activity.extraEdit.setText(formatted);
        if (lengthDelta >= 0) {
            // When formatting made the text longer than what was typed, the cursor moves one past
            // the stored position to step over the inserted space.
            if (formatted.length() > text.length())
                activity.extraEdit.setSelection(selectionStart + 1);
            else
                activity.extraEdit.setSelection(selectionStart);
        } else {
            int cursor = selectionStart;
            // On deletion, text ending in a space puts the cursor one before the stored position,
            // never below 0; otherwise the stored position is clamped to between 0 and the length
            // before formatting.
            if (endsWithSpace) {
                cursor--;
                if (cursor < 0)
                    cursor = 0;
                activity.extraEdit.setSelection(cursor);
            } else {
                if (selectionStart > 0) {
                    if (selectionStart > text.length())
                        cursor = text.length();
                    else
                        cursor = selectionStart;
                } else {
                    cursor = 0;
                }
                activity.extraEdit.setSelection(cursor);
            }
        }
        activity.validateInput();
        return;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.length();
        selectionStart = activity.extraEdit.getSelectionStart();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
