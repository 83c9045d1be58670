/*
 * Dialog button listener that finishes the shop album activity when pressed, which closes the
 * whole screen and not just the dialog.
 */
package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;

final class ShopAlbumFinishDialogListener implements DialogInterface.OnClickListener {
  final ShopAlbumActivity activity;

  ShopAlbumFinishDialogListener(ShopAlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
