package net.cyrabex.android.function.account.activity;

import net.cyrabex.android.engine.core.XUtilsCallback;

/**
 * Relays upload transfer events to the activity's progress dialog and message handler.
 */
final class ShopAlbumTransferCallback extends XUtilsCallback {
  final ShopAlbumActivity activity;

  ShopAlbumTransferCallback(ShopAlbumActivity act) {
    activity = act;
  }

  @Override
  public void onProgress(long current, boolean isUploading) {
    if (isUploading) {
      activity.progressDialog.setProgress((int) current);
    }
  }

  @Override
  public void onNetworkError() {
    ShopAlbumActivity.hideLoading(activity);
    activity.handler.sendEmptyMessage(3);
  }

  @Override
  public void onParseError() {

    // Parse and HTTP errors both queue code 2 first and then their more specific code.
    ShopAlbumActivity.hideLoading(activity);
    activity.handler.sendEmptyMessage(2);
    activity.handler.sendEmptyMessage(6);
  }

  @Override
  public void onHttpError() {
    ShopAlbumActivity.hideLoading(activity);
    activity.handler.sendEmptyMessage(2);
    activity.handler.sendEmptyMessage(4);
  }
}
