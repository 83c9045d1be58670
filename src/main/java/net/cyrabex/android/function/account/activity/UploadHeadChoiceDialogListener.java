/*
 * Handles a choice in the upload screen's picker dialog. Without mounted external storage it shows
 * a long toast and closes the dialog. Otherwise item 0 starts a camera capture and any other item
 * a gallery pick, and the dialog is closed in both cases.
 */
package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.R;

final class UploadHeadChoiceDialogListener implements DialogInterface.OnClickListener {
  final UploadHeadBackImageActivity activity;

  UploadHeadChoiceDialogListener(UploadHeadBackImageActivity activity) {
    this.activity = activity;
  }

  /**
   * Unlike the shop album choice listener, this one sets no busy flag before starting the pick.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (!StoragePaths.isStorageMounted()) {
      Toast.makeText(activity, activity.getString(R.string.no_sdcard_can_not_set_photo),
          Toast.LENGTH_LONG).show();
      activity.pickerDialog.dismiss();
    } else {
      if (which == 0) {
        UploadHeadBackImageActivity.takePhoto(activity);
      } else {
        UploadHeadBackImageActivity.pickFromGallery(activity);
      }
      activity.pickerDialog.dismiss();
    }
  }
}
