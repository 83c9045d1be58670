/*
 * Dialog button handler for ClientAddFromSuccessResultActivity. Its onClick is empty, so a click
 * runs no code of its own.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

final class ResultCloseListener implements DialogInterface.OnClickListener {
    final ClientAddFromSuccessResultActivity activity;

    ResultCloseListener(ClientAddFromSuccessResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
