/*
 * Handles a choice in the shop album photo-source dialog. Without mounted external storage it
 * shows a long toast and closes the dialog. Otherwise it marks a picture task as started and
 * begins a camera capture or a gallery pick.
 */
package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import net.cyrabex.android.R;
import net.cyrabex.android.base.StoragePaths;

final class ShopAlbumChoiceDialogListener implements DialogInterface.OnClickListener {
  final ShopAlbumActivity activity;

  ShopAlbumChoiceDialogListener(ShopAlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (!StoragePaths.isStorageMounted()) {
      Toast.makeText(activity, activity.getString(R.string.no_sdcard_photo),
          Toast.LENGTH_LONG).show();
      // The busy flag stays unset on this path, so image clicks remain allowed afterwards.
      activity.choiceDialog.dismiss();
    } else {
      // A picture task starts here; it ends when the upload finishes or fails.
      activity.isDealCurrentPic = true;
      // Item 0 opens the camera; item 1 or any higher index goes to the gallery.
      if (which == 0) {
        activity.takePhoto();
      } else {
        activity.pickFromGallery();
      }
      activity.choiceDialog.dismiss();
    }
  }
}
