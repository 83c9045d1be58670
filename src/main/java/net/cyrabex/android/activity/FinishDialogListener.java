/*
 * Dialog button listener that closes AppMainWebActivity whichever button was pressed, since the
 * which argument is ignored.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
    final AppMainWebActivity activity;

    FinishDialogListener(AppMainWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
