package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button handler that leaves the dialog and opens UpdateKeysActivity.
 */
final class CreditPayUpdateKeysDialogListener implements
        android.content.DialogInterface.OnClickListener {
    final CreditPayActivity activity;

    CreditPayUpdateKeysDialogListener(CreditPayActivity creditpayactivity) {
        this.activity = creditpayactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Which button was pressed is not checked; any button attached to this listener opens the
        // screen.
        Intent intent = new Intent(activity, UpdateKeysActivity.class);
        activity.startActivity(intent);
    }
}
