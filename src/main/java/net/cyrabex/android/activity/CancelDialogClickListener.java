package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final PaintActivity activity;

    CancelDialogClickListener(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancels the dialog first, then shows the signature for the cardholder to confirm.
        dialog.cancel();
        PaintActivity.showConfirmSign(activity);
    }
}
