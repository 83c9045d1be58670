/*
 * Click listener that opens CreditPayActivity with the selection screen's bankCode as the "bank"
 * extra; it does not call finish, so the selection screen stays underneath.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

final class CreditPaySelectInputMethodBankListener implements
        android.view.View.OnClickListener {
    final CreditPaySelectInputMethodActivity activity;

    CreditPaySelectInputMethodBankListener(CreditPaySelectInputMethodActivity
            creditpayselectinputmethodactivity) {
        this.activity = creditpayselectinputmethodactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, CreditPayActivity.class);
        intent.putExtra("bank", activity.bankCode);
        activity.startActivity(intent);
    }
}
