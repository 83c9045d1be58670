/*
 * Opens the image source chooser on CertificatePreviewActivity, listing sourceItems and sending
 * the choice to PreviewSourceChoiceListener. The dialog is stored in activity.pickDialog. A new
 * one is built only when none exists or the last one is no longer showing, so repeated taps do not
 * stack dialogs.
 */
package net.cyrabex.android.certificateupload;

import android.app.AlertDialog;
import android.view.View;

import net.cyrabex.android.R;

final class PickDialogClickListener implements View.OnClickListener {
  final CertificatePreviewActivity activity;

  PickDialogClickListener(CertificatePreviewActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    if (activity.pickDialog == null || !activity.pickDialog.isShowing()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setItems(activity.sourceItems, new PreviewSourceChoiceListener(activity));
      builder.setTitle(activity.getResources().getString(R.string.pick_upload_cert_image));

      activity.pickDialog = builder.create();
      activity.pickDialog.setCanceledOnTouchOutside(true);
      activity.pickDialog.show();
    }
  }
}
