package net.cyrabex.android.function.account.activity;

import net.cyrabex.android.engine.core.XUtilsCallback;

/**
 * Relays upload transfer events to the activity's progress dialog and message handler.
 */
final class ShopAlbumTransferCallback extends XUtilsCallback {
  final ShopAlbumActivity activity;

  ShopAlbumTransferCallback(ShopAlbumActivity activity) {
    this.activity = activity;
  }

  // 上传进度
  @Override
  public void a(long current, boolean isUploading) {
    if (isUploading) {
      activity.progressDialog.setProgress((int) current);
    }
  }

  // 开始上传：显示进度框
  @Override
  public void b() {
    activity.loading = false;
    activity.handler.sendEmptyMessage(3);
  }

  @Override
  public void onSuccess() {

    // Success and failure both queue code 2 (close the progress dialog) first and then their
    // more specific code.
    activity.loading = false;
    activity.handler.sendEmptyMessage(2);
    activity.handler.sendEmptyMessage(6);
  }

  @Override
  public void onFailure() {
    activity.loading = false;
    activity.handler.sendEmptyMessage(2);
    activity.handler.sendEmptyMessage(4);
  }
}
