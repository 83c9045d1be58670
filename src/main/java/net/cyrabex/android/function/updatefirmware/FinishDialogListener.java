/*
 * OK handler for the already-up-to-date notice (dialog id 8); it finishes the upgrade activity
 * without opening a result page.
 */
package net.cyrabex.android.function.updatefirmware;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {

  final UpdateFirmwareActivity activity;

  FinishDialogListener(UpdateFirmwareActivity activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {

    activity.finish();
  }
}
