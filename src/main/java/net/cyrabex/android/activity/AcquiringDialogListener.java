/*
 * Dialog click listener holding an AcquiringActivity reference; a click on any button is accepted
 * and ignored, with no state changed.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class AcquiringDialogListener implements DialogInterface.OnClickListener {
    final AcquiringActivity activity;

    AcquiringDialogListener(AcquiringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
