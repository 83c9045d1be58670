/*
 * Turns the submission result message into UI. It first clears the activity's uploading flag and
 * dismisses the shared progress dialog on every message, then picks a dialog by message.what. What
 * 1 shows success, 2 the network error dialog, 3 and 8 the invalid image dialog, and 6 nothing.
 */
package net.cyrabex.android.certificateupload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;

import net.cyrabex.android.util.Utils;

/**
 * Handle result for uploading certificate.
 */
final class UploadResultHandler extends Handler {
  final CertificateUploadActivity activity;

  UploadResultHandler(CertificateUploadActivity activity) {
    this.activity = activity;
  }

  @Override public final void handleMessage(Message message) {
    final Bundle data = message.getData();

    activity.uploading = false;
    Utils.progressDialog.dismiss();
    switch (message.what) {
      case 1:
        if (data != null) {
          activity.showDialog(CertificateUploadActivity.DIAG_UPLOAD_SUCCESS);
        }
        break;
      case 2:
        activity.showDialog(CertificateUploadActivity.ERROR_NETWORK);
        break;
      case 3:
        activity.showDialog(CertificateUploadActivity.ERROR_INVALID_IMAGE_FILE);
        break;
      case 4:
        // For what 4, the network-unavailable dialog appears only when http_error is 401, 404 or
        // 500; other codes break with no dialog. Those three fall through into default, so default
        // must stay directly after this case.
        if (HttpURLConnection.HTTP_UNAUTHORIZED != data.getInt("http_error") &&
            HttpURLConnection.HTTP_NOT_FOUND != data.getInt("http_error") &&
            HttpURLConnection.HTTP_INTERNAL_ERROR != data.getInt("http_error")) {
          break;
        }
        //fall through
      default:
        // Any what value without its own case, such as 5 or 7, ends here.
        activity.showDialog(CertificateUploadActivity.ERROR_NETWORK_UNAVAILABLE);
        break;
      case 6:
        break;
      case 8:
        activity.showDialog(CertificateUploadActivity.ERROR_INVALID_IMAGE_FILE);
        break;
    }
  }
}
