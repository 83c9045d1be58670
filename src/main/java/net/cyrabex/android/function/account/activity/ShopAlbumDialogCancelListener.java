/*
 * Dialog button listener with an empty onClick, so a press does nothing beyond the dialog's own
 * button handling.
 */
package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;

final class ShopAlbumDialogCancelListener implements DialogInterface.OnClickListener {
  final ShopAlbumActivity activity;

  ShopAlbumDialogCancelListener(ShopAlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
