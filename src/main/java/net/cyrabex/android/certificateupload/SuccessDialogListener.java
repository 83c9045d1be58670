/*
 * Handles the button of the upload success dialog. It sets result code 11 with "success" true and
 * finishes, and CertificatePreviewActivity checks this to close itself too.
 */
package net.cyrabex.android.certificateupload;

import android.content.DialogInterface;
import android.content.Intent;

final class SuccessDialogListener implements DialogInterface.OnClickListener {
  final CertificateUploadActivity activity;

  SuccessDialogListener(CertificateUploadActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    final Intent resultData = new Intent();
    resultData.putExtra("success", true);
    activity.setResult(11, resultData);
    activity.finish();
  }
}
