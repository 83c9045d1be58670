/*
 * Click listener that closes the upload screen by finishing its activity; it keeps no state of its
 * own.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

final class UploadHeadCloseListener implements View.OnClickListener {
  final UploadHeadBackImageActivity activity;

  UploadHeadCloseListener(UploadHeadBackImageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
