/*
 * Click listener that closes CreditPaySelectInputMethodActivity by calling finish, without
 * touching BaseApplication.articleInfo or any other shared state.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CreditPaySelectInputMethodCloseListener implements
        android.view.View.OnClickListener {
    final CreditPaySelectInputMethodActivity activity;

    CreditPaySelectInputMethodCloseListener(CreditPaySelectInputMethodActivity
            _creditpayselectinputmethodactivity) {
        this.activity = _creditpayselectinputmethodactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
