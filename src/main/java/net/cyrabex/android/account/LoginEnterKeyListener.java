/*
 * Starts login from the keyboard: on the key-down of Enter it calls LoginActivity.startLogin, and
 * it ignores other keys and key-up events. Because onKey returns false in every case, no event is
 * consumed, so the view still handles Enter itself and a held key's repeated key-downs each call
 * startLogin.
 */
package net.cyrabex.android.account;

import android.view.KeyEvent;
import android.view.View;

final class LoginEnterKeyListener implements View.OnKeyListener {
    final LoginActivity activity;

    LoginEnterKeyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            switch (keyCode) {
            default:
                break;
            case KeyEvent.KEYCODE_ENTER:
                this.activity.startLogin();
                break;
            }
            break;
        }
        return false;
    }
}
