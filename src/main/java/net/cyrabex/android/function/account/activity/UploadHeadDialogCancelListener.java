/*
 * Dialog button listener with an empty onClick, so a press does nothing beyond the dialog's own
 * handling of the button.
 */
package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;

final class UploadHeadDialogCancelListener implements DialogInterface.OnClickListener {
  final UploadHeadBackImageActivity activity;

  UploadHeadDialogCancelListener(UploadHeadBackImageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
