/*
 * Dialog button handler for ClientAddFromSuccessResultActivity whose onClick body is empty, so
 * pressing the button runs nothing here.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

final class ResultDismissListener implements DialogInterface.OnClickListener {
    final ClientAddFromSuccessResultActivity activity;

    ResultDismissListener(ClientAddFromSuccessResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
