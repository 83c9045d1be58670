/*
 * OK handler for the update-failed notice (dialog id 3); it finishes the upgrade activity, whose
 * onDestroy then stops the reader update.
 */
package net.cyrabex.android.function.updatefirmware;

import android.content.DialogInterface;

// 弹出对话框的监听方法
final class ExitDialogListener implements DialogInterface.OnClickListener {

  final UpdateFirmwareActivity activity;

  ExitDialogListener(UpdateFirmwareActivity activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {

    activity.finish();

  }
}
