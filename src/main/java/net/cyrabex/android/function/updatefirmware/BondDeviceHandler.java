/*
 * Main-thread message handler for the device search screen. Message 2 restarts a fresh Bluetooth
 * scan, and message 3 hands a chosen reader's address to the upgrade screen. Both cases write
 * fields shared with the search activity, and every message is dropped once that activity is
 * destroyed.
 */
package net.cyrabex.android.function.updatefirmware;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class BondDeviceHandler extends Handler {

  final UpdateFirmwareChooseBondBlueActivity activity;

  BondDeviceHandler(UpdateFirmwareChooseBondBlueActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message msg) {

    if (!activity.destroyed) {

      switch (msg.what) {

        case 2:

          // New empty collections drop every device found by an earlier scan before discovery
          // restarts.
          activity.devices = new HashMap<String, BluetoothDevice>();
          activity.deviceNames = new ArrayList<String>();
          activity.searchFinished = false;

          // 注册扫描周围蓝牙设备的广播
          UpdateFirmwareChooseBondBlueActivity.registerBondReceiver(activity,
              activity.autoSetPin, activity.searchFinished);

          // 开启扫描
          UpdateFirmwareChooseBondBlueActivity.startScan(activity);

          break;

        case 3:
          activity.stage = 3;

          activity.deviceAdapter.notifyDataSetChanged();
          // msg.obj must be a String holding the device address, or this cast throws.
          String macAddress = (String) msg.obj;

          Intent intent = new Intent(activity, UpdateFirmwareActivity.class);
          intent.putExtra("address", macAddress);
          intent.putExtra("termialID", activity.terminalId);
          activity.startActivity(intent);
          break;

      }
    }
  }
}
