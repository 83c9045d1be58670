/*
 * Restarts Bluetooth discovery from the title-bar refresh button. It resets the found-device
 * collections and switches the page from the empty-scan hint back to the device list with a
 * spinner.
 */
package net.cyrabex.android.function.updatefirmware;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.util.QfLog;

final class RefreshClickListener implements View.OnClickListener {

  final UpdateFirmwareChooseBondBlueActivity activity;

  RefreshClickListener(UpdateFirmwareChooseBondBlueActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {

    // A tap while discovery is already running is ignored, so a scan in progress is never
    // restarted.
    if (!activity.bluetoothAdapter.isDiscovering()) {

      QfLog.logError("点击了title上的刷新按钮,同时蓝牙扫描适配器没有扫描，开启适配器进行扫描");

      activity.searchFinished = false;
      activity.bluetoothAdapter.startDiscovery();

      activity.progressBar.setVisibility(View.VISIBLE);

      activity.deviceList.setVisibility(View.VISIBLE);
      activity.scanLayout.setVisibility(View.GONE);

      activity.devices = new HashMap<String, BluetoothDevice>();
      activity.deviceNames = new ArrayList<String>();
      activity.deviceAdapter.notifyDataSetChanged();
    }
  }
}
