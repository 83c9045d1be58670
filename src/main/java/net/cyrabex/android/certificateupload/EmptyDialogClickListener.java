/*
 * Listener for the informational dialogs' buttons. It does nothing, since AlertDialog closes
 * itself when the button is pressed.
 */
package net.cyrabex.android.certificateupload;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final CertificateUploadActivity activity;

    EmptyDialogClickListener(CertificateUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
