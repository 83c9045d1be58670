/*
 * Runs on a worker thread: calls enable on the activity's Bluetooth adapter until it reports
 * enabled, then sends empty message 2 to the activity's uiHandler.
 */
package net.cyrabex.android.function.updatefirmware;

import net.cyrabex.android.util.QfLog;

final class BluetoothEnableRunnable
  implements Runnable
{
  final UpdateFirmwareChooseBondBlueActivity activity;

  BluetoothEnableRunnable(UpdateFirmwareChooseBondBlueActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    while (!this.activity.bluetoothAdapter.isEnabled())
      this.activity.bluetoothAdapter.enable();
    QfLog.logError("线程中mBluetoothAdapter为enable");
    this.activity.uiHandler.sendEmptyMessage(2);
  }
}
