/*
 * Refreshes LoginActivity's login button after each edit of the view it watches, through
 * updateAccountLoginButton. beforeTextChanged and onTextChanged are left empty, so the check runs
 * only once the Editable holds the final text.
 */
package net.cyrabex.android.account;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginInputWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginInputWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.activity.updateAccountLoginButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence s,
            int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
