/*
 * Text watcher that re-runs CreditPayShowCardActivity.validateInput on every edit from
 * onTextChanged; the before and after callbacks are empty, so the text itself is never modified
 * here.
 */
package net.cyrabex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class CreditPayShowCardTextWatcher implements TextWatcher {
    final CreditPayShowCardActivity activity;

    CreditPayShowCardTextWatcher(CreditPayShowCardActivity
            creditpayshowcardactivity) {
        this.activity = creditpayshowcardactivity;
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
