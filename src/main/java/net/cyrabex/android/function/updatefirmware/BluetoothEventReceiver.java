/*
 * Reacts to Bluetooth broadcasts for the firmware device picker by updating fields of
 * UpdateFirmwareChooseBondBlueActivity. Found devices whose name starts with "QPOS" go into its
 * devices map and deviceNames list, and pairing requests for such devices are answered through
 * BluetoothPairing. Bond-state changes set its stage or post a delayed message to its uiHandler.
 * When discovery ends, or a bond fails while autoSetPin is on, it calls registerBondReceiver with
 * the activity's autoSetPin and searchFinished. Broadcasts are ignored once the activity's
 * destroyed flag is set.
 */
package net.cyrabex.android.function.updatefirmware;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import net.cyrabex.android.util.BluetoothPairing;
import net.cyrabex.android.util.QfLog;

final class BluetoothEventReceiver extends BroadcastReceiver
{
  final UpdateFirmwareChooseBondBlueActivity activity;

  BluetoothEventReceiver(UpdateFirmwareChooseBondBlueActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The byte argument is never read; this behaves exactly like the one-argument constructor.
   */
  BluetoothEventReceiver(UpdateFirmwareChooseBondBlueActivity activity, byte ignored)
  {
    this(activity);
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (!this.activity.destroyed)
    {
      String action = intent.getAction();
      if ("android.bluetooth.device.action.FOUND".equals(action))
      {
        QfLog.logError("接收到了：ACTION_FOUND广播");
        BluetoothDevice foundDevice = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        String foundName = foundDevice.getName();
        QfLog.logInfo("设备名：" + foundName);
        // Only names starting with "QPOS" are listed. A name seen again replaces the stored device
        // but is not added to deviceNames twice, so each name appears once.
        if ((foundName != null) && (foundName.startsWith("QPOS")))
        {
          if (this.activity.devices.get(foundName) == null)
            this.activity.deviceNames.add(foundDevice.getName());
          this.activity.devices.put(foundDevice.getName(), foundDevice);
          this.activity.deviceAdapter.notifyDataSetChanged();
        }
      }
      else if (action.equals("android.bluetooth.device.action.PAIRING_REQUEST"))
      {
        QfLog.logError("接收到了：PAIRING_REQUEST广播");
        BluetoothDevice pairingDevice = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        String pairingName = pairingDevice.getName();
        // For a "QPOS" device the PIN is set, bonding started and cancelPairing called, in that
        // order, through BluetoothPairing; any exception is only printed.
        if ((pairingName != null) && (pairingName.startsWith("QPOS")))
          try
          {
            BluetoothPairing.setPin(pairingDevice.getClass(), pairingDevice, "1234");
            BluetoothPairing.createBond(pairingDevice.getClass(), pairingDevice);
            BluetoothPairing.cancelPairing(pairingDevice.getClass(), pairingDevice);
            this.activity.deviceAdapter.notifyDataSetChanged();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
      }
      else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action))
      {
        QfLog.logError("接收到了：ACTION_BOND_STATE_CHANGED广播");
        BluetoothDevice bondDevice = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        // 12 is BluetoothDevice.BOND_BONDED: the device address goes to uiHandler as message 3 one
        // second later.
        if (bondDevice.getBondState() == 12)
        {
          Message message = new Message();
          message.what = 3;
          message.obj = bondDevice.getAddress();
          this.activity.uiHandler.sendMessageDelayed(message, 1000L);
        }
        else if (bondDevice.getBondState() == 11)
        {
          // 11 is BOND_BONDING; stage 1 makes DeviceListAdapter show the bonding text, but the
          // list is not refreshed here.
          this.activity.stage = 1;
        }
        else if (bondDevice.getBondState() == 10)
        {
          // 10 is BOND_NONE; stage 2 makes the bonding row show the failure text after the refresh
          // below.
          this.activity.stage = 2;
          this.activity.deviceAdapter.notifyDataSetChanged();
          if (this.activity.autoSetPin)
          {
            // disableAutoSetPin runs first so registerBondReceiver receives autoSetPin as read
            // after that call.
            UpdateFirmwareChooseBondBlueActivity.disableAutoSetPin(this.activity);
            UpdateFirmwareChooseBondBlueActivity.registerBondReceiver(this.activity, this.activity.autoSetPin, this.activity.searchFinished);
          }
        }
      }
      else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action))
      {
        QfLog.logError("接收到了：ACTION_DISCOVERY_FINISHED广播");
        // searchFinished is set before registerBondReceiver so that call receives true.
        this.activity.searchFinished = true;
        UpdateFirmwareChooseBondBlueActivity.registerBondReceiver(this.activity, this.activity.autoSetPin, this.activity.searchFinished);
        this.activity.progressBar.setVisibility(8);
        if (this.activity.deviceNames.size() == 0)
        {
          // With no device listed, the scan layout becomes visible (0) and the list INVISIBLE (4),
          // so the list keeps its space.
          this.activity.scanLayout.setVisibility(0);
          this.activity.deviceList.setVisibility(4);
        }
      }
    }
  }
}
