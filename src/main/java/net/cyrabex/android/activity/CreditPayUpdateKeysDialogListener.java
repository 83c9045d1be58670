/*
 * Dialog-button handler on CreditPayActivity that opens UpdateKeysActivity, ignoring which button
 * was pressed and leaving the current screen open beneath it.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class CreditPayUpdateKeysDialogListener implements
        android.content.DialogInterface.OnClickListener {
    final CreditPayActivity activity;

    CreditPayUpdateKeysDialogListener(CreditPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, UpdateKeysActivity.class);
        activity.startActivity(intent);
    }
}
