package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class AcquiringDialogListener implements DialogInterface.OnClickListener {
    final AcquiringActivity activity;

    AcquiringDialogListener(AcquiringActivity acquiringactivity) {
        activity = acquiringactivity;
    }

    /**
     * The dialog button carries no action of its own here.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
