/*
 * Dialog button handler for ClientAddActivity whose onClick is empty, so a click on that button
 * runs no code of its own.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final ClientAddActivity activity;

    DialogDismissListener(ClientAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
