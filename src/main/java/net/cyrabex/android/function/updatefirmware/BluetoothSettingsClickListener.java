/*
 * Opens the system Bluetooth settings screen from the device search page without finishing that
 * page, so the search screen is still there when the user comes back.
 */
package net.cyrabex.android.function.updatefirmware;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class BluetoothSettingsClickListener implements View.OnClickListener {

  final UpdateFirmwareChooseBondBlueActivity activity;

  BluetoothSettingsClickListener(UpdateFirmwareChooseBondBlueActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {

    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
    activity.startActivity(intent);

  }
}
