/*
 * Dialog-button handler that opens UpdateKeysActivity from the input-method selection screen; the
 * dialog and which arguments are ignored, so every button it is attached to does the same thing.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class CreditPaySelectInputMethodUpdateKeysListener implements
        android.content.DialogInterface.OnClickListener {
    final CreditPaySelectInputMethodActivity activity;

    CreditPaySelectInputMethodUpdateKeysListener(CreditPaySelectInputMethodActivity
            creditpayselectinputmethodactivity) {
        this.activity = creditpayselectinputmethodactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, UpdateKeysActivity.class);
        activity.startActivity(intent);
    }
}
