/*
 * Handles the upload screen's message codes on its handler. Code 3 builds and shows a horizontal
 * progress dialog, and code 1 closes it. Codes 2, 4 and 5 show the activity's dialogs 1, 2 and 3,
 * and code 7 shows dialog 4. Codes 6 and 8 show long success toasts for the avatar and the
 * background, and unknown codes are ignored.
 */
package net.cyrabex.android.function.account.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.R;
import net.cyrabex.android.util.Toaster;

final class UploadHeadHandler extends Handler {
  final UploadHeadBackImageActivity activity;

  UploadHeadHandler(UploadHeadBackImageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        // Skipped when no dialog was ever created or the activity is finishing.
        if (activity.progressDialog != null && !activity.isFinishing()) {
          activity.progressDialog.dismiss();
        }
        break;
      case 2:
        activity.showDialog(1);
        break;
      case 3:
        // A new dialog is made on each code 3 and cannot be cancelled, so it stays up until code 1
        // arrives.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setMessage(activity.getResources().getString(
            R.string.sdk_uploading));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
        break;
      case 4:
        activity.showDialog(2);
        break;
      case 5:
        activity.showDialog(3);
        break;
      case 6:
        Toaster.showLongToast(activity, "头像设置成功");
        break;
      case 7:
        // A message already set is kept; only a null message falls back to the logout notice text.
        if (activity.dialogMessage == null) {
          activity.dialogMessage = activity.getString(R.string.notify_logout);
        }
        activity.showDialog(4);
        break;
      case 8:
        Toaster.showLongToast(activity, "背景设置成功");
        break;
      default:
        break;
    }
  }
}
