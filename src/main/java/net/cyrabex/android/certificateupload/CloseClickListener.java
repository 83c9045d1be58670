/*
 * Closes CertificateUploadActivity from the title bar without setting a result, so the preview
 * screen stays open.
 */
package net.cyrabex.android.certificateupload;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
  final CertificateUploadActivity activity;

  CloseClickListener(CertificateUploadActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    activity.finish();
  }
}
