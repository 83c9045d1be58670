/*
 * Handles a tap on a row of the device picker. It stops a running discovery, finds the tapped name
 * in the activity's deviceNames list and devices map, and stores its terminal id. A name starting
 * with "QPOS03" only opens the notice dialog. An unbonded device starts bonding unless stage is
 * already 1, and a bonded device opens UpdateFirmwareActivity with the terminal id and address.
 */
package net.cyrabex.android.function.updatefirmware;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.R;

final class DeviceItemClickListener
  implements AdapterView.OnItemClickListener
{
  final UpdateFirmwareChooseBondBlueActivity activity;

  DeviceItemClickListener(UpdateFirmwareChooseBondBlueActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if ((this.activity.bluetoothAdapter != null) && (this.activity.bluetoothAdapter.isDiscovering()))
    {
      this.activity.bluetoothAdapter.cancelDiscovery();
      this.activity.progressBar.setVisibility(8);
    }
    // For example, a 16-character name "QPOS1234567890AB" gives terminal id "34567890AB"; names of
    // ten characters or fewer are used whole.
    String deviceName = (String)this.activity.deviceNames.get(position);
    BluetoothDevice device = (BluetoothDevice)this.activity.devices.get(deviceName);
    // the terminal id is the last ten characters of the device name
    this.activity.terminalId = deviceName == null ? null : deviceName.substring(Math.max(0, -10 + deviceName.length()));
    if ((deviceName != null) && (!deviceName.equals("")) && (deviceName.startsWith("QPOS03")))
    {
      UpdateFirmwareChooseBondBlueActivity.showNoticeDialog(this.activity);
    }
    else if (device != null)
    {
      QfLog.logInfo("device对象不为null");
      // 12 is BOND_BONDED; any other state is treated as needing a bond.
      if (device.getBondState() != 12)
      {
        // Stage 1 marks a bond in progress, so taps during bonding start nothing.
        if (this.activity.stage != 1)
        {
          QfLog.logInfo("开始绑定刷卡器");
          this.activity.bondingDeviceName = deviceName;
          this.activity.stage = 1;
          this.activity.deviceAdapter.notifyDataSetChanged();
          String address = device.getAddress();
          // autoSetPin chooses pairDevice with a fixed PIN, otherwise startBondDevice is used; the
          // return keeps both from running.
          if (this.activity.autoSetPin)
          {
            this.activity.pairDevice(address, "1234");
            return;
          }
          UpdateFirmwareChooseBondBlueActivity.startBondDevice(this.activity, address);
        }
      }
      else
      {
        ((TextView)view.findViewById(R.id.device_status)).setText(this.activity.getString(R.string.connectiong_now));
        QfLog.logInfo("onItemClick的绑定状态为 ：" + device.getBondState());
        String address = device.getAddress();
        Intent intent = new Intent(this.activity, UpdateFirmwareActivity.class);
        // UpdateFirmwareActivity must read the terminal id under this exact key.
        intent.putExtra("termialID", this.activity.terminalId);
        intent.putExtra("address", address);
        this.activity.startActivity(intent);
        ((TextView)view.findViewById(R.id.device_status)).setText("");
      }
    }
  }
}
