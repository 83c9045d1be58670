/*
 * Starts the upload when button_upload is tapped, naming the remote file certificateName plus
 * ".jpg"; uploadImage ignores taps while an upload runs.
 */
package net.cyrabex.android.certificateupload;

import android.view.View;

final class UploadClickListener implements View.OnClickListener {
  final CertificateUploadActivity activity;

  UploadClickListener(CertificateUploadActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    activity.uploadImage(activity.certificateName + ".jpg");
  }
}
