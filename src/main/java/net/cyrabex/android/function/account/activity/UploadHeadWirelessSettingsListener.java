/*
 * Dialog button listener that opens the system wireless settings screen on top of the upload
 * activity, which is not finished.
 */
package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class UploadHeadWirelessSettingsListener implements DialogInterface.OnClickListener {
  final UploadHeadBackImageActivity activity;

  UploadHeadWirelessSettingsListener(UploadHeadBackImageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
    activity.startActivity(intent);
  }
}
