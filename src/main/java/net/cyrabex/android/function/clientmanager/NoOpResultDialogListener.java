/*
 * A dialog button listener for the client add result screen whose onClick takes no action,
 * whatever button index it receives.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

final class NoOpResultDialogListener implements DialogInterface.OnClickListener {
    final ClientAddFromSuccessResultActivity activity;

    NoOpResultDialogListener(ClientAddFromSuccessResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
