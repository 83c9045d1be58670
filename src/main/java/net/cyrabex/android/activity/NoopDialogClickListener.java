package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * Gives a PaintActivity dialog button a listener whose click does nothing; the stored activity is
 * never read.
 */
final class NoopDialogClickListener implements DialogInterface.OnClickListener {
    final PaintActivity activity;

    NoopDialogClickListener(PaintActivity activity) {
       this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
