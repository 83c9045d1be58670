package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;

/**
 * Empty handler: this dialog button performs no action of its own.
 */
final class ShopAlbumDialogCancelListener implements DialogInterface.OnClickListener {
  final ShopAlbumActivity activity;

  ShopAlbumDialogCancelListener(ShopAlbumActivity act) {
    activity = act;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
  }
}
