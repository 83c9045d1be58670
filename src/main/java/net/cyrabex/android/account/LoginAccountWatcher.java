/*
 * Re-checks LoginActivity's login button whenever the watched text changes. afterTextChanged calls
 * updateAccountLoginButton once per edit, after the Editable holds the new text; the other two
 * callbacks do nothing.
 */
package net.cyrabex.android.account;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginAccountWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginAccountWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.activity.updateAccountLoginButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
            int before, int count) {
    }
}
