package net.cyrabex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Revalidates CreditPayActivity on every edit, so the form state follows each keystroke and
 * deletion.
 */
final class CreditPayTextWatcher implements TextWatcher {
    final CreditPayActivity activity;

    CreditPayTextWatcher(CreditPayActivity creditpayactivity) {
        this.activity = creditpayactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // This runs before afterTextChanged, so validation sees the text as typed, before any
        // reformatting by other watchers.
        activity.validateInput();
    }
}
