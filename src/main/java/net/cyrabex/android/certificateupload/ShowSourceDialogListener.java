/*
 * Same chooser as in the preview screen, opened from button_edit on CertificateUploadActivity,
 * with choices going to UploadSourceChoiceListener. Like PickDialogClickListener, it builds a new
 * dialog only when activity.pickDialog is null or not showing, and stores the new one there.
 */
package net.cyrabex.android.certificateupload;

import android.app.AlertDialog;
import android.view.View;

import net.cyrabex.android.R;

/**
 * 显示真希望采用哪种方式上传的对话框
 */
final class ShowSourceDialogListener implements View.OnClickListener {
  final CertificateUploadActivity activity;

  ShowSourceDialogListener(CertificateUploadActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    if (activity.pickDialog == null || !activity.pickDialog.isShowing()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setItems(activity.sourceItems, new UploadSourceChoiceListener(activity));
      builder.setTitle(activity.getResources().getString(R.string.pick_upload_cert_image));

      activity.pickDialog = builder.create();
      activity.pickDialog.setCanceledOnTouchOutside(true);
      activity.pickDialog.show();
    }
  }
}
