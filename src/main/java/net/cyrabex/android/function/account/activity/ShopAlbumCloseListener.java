/*
 * Click listener that closes the shop album screen by finishing its activity; it keeps no state of
 * its own.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

final class ShopAlbumCloseListener implements View.OnClickListener {
  final ShopAlbumActivity activity;

  ShopAlbumCloseListener(ShopAlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
