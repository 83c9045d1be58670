/*
 * Closes CertificatePreviewActivity when the title bar close button, wired up in its onCreate, is
 * tapped.
 */
package net.cyrabex.android.certificateupload;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
  final CertificatePreviewActivity activity;

  FinishClickListener(CertificatePreviewActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    activity.finish();
  }
}
