/*
 * Receives bond-state broadcasts for ChooseBondConfirmActivity while the activity is not
 * destroyed. The bonding and failed states are only logged. A completed bond sets reader type 2 in
 * dataEngine, saves the device address and opens UpdateKeyActivity.
 */
package net.cyrabex.android.activity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

final class ChooseBondConfirmReceiver extends BroadcastReceiver {

    final ChooseBondConfirmActivity activity;

    ChooseBondConfirmReceiver(ChooseBondConfirmActivity parent) {
        activity = parent;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!activity.destroyed) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // 绑定状态改变的时候
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The state comes from the broadcast's device extra, so a bond change on any
                // device reaches this switch, not only on the device this activity asked to bond.
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        QfLog.logError("绑定中");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        QfLog.logError("绑定成功");
                        BaseApplication.dataEngine.setReaderType(2);
                        // 绑定完成了，保存蓝牙设备信息
                        BaseApplication.dataEngine.saveDeviceAddress(device.getAddress());
                        Intent readKeyIntent = new Intent(
                                activity,
                                UpdateKeyActivity.class);
                        // Unlike ChooseBondBlueHandler, this path passes no isFirst extra and does
                        // not set BaseApplication.readerType.
                        activity.startActivity(readKeyIntent);
                        break;
                    case BluetoothDevice.BOND_NONE:
                        QfLog.logError("绑定失败");
                        break;

                }
            }
        }
    }

}
