/*
 * Text watcher that calls CreditPayActivity.validateInput on every change through onTextChanged,
 * without reading or altering the text; the other two callbacks do nothing.
 */
package net.cyrabex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class CreditPayTextWatcher implements TextWatcher {
    final CreditPayActivity activity;

    CreditPayTextWatcher(CreditPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.validateInput();
    }
}
