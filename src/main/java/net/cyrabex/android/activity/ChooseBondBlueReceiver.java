/*
 * Broadcast receiver behind ChooseBondBlueActivity's device search and bonding, and it ignores
 * everything once the activity is destroyed. Found devices with the checked name prefix go into
 * deviceNames and deviceMap. Pairing requests for those devices get a PIN and a bond call.
 * Bond-state changes update bondState, and on success the receiver posts message 3 to
 * ChooseBondBlueHandler. When discovery finishes, the spinner is hidden and the empty state is
 * shown if nothing matched.
 */
package net.cyrabex.android.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.BluetoothPairing;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

final class ChooseBondBlueReceiver extends BroadcastReceiver {

	final ChooseBondBlueActivity activity;

	ChooseBondBlueReceiver(ChooseBondBlueActivity parent) {
		activity = parent;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!activity.destroyed) {
			String action = intent.getAction();
			// 发现设备
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				QfLog.logInfo("发现了蓝牙设备");
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				QfLog.logError("device:" + device.getName());
				QfLog.logError("device:" + device.getAddress());
				String name = device.getName();
				// A device with no name, or whose name lacks the prefix, is skipped. A repeated
				// name is added to deviceNames only once, but its deviceMap entry is replaced by
				// the newest device.
				if (name != null && name.startsWith("QPOS")) {
					if (activity.deviceMap.get(name) == null) {
						activity.deviceNames.add(device.getName());
					}
					activity.deviceMap.put(device.getName(), device);
					activity.deviceAdapter.notifyDataSetChanged();
					ChooseBondBlueActivity.onDeviceFound(activity, device);
				}
			} else if (action
					.equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
				QfLog.logInfo("收到配对请求");
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				String name = device.getName();
				if (name != null && name.startsWith("QPOS")) {
					try {
						// BluetoothPairing is called with the fixed PIN, then createBond, then
						// cancelPairing; any exception is printed and the broadcast is otherwise
						// dropped.
						BluetoothPairing.setPin(device.getClass(), device,
								"1234"); // 手机和蓝牙采集器配对
						BluetoothPairing
								.createBond(device.getClass(), device);
						BluetoothPairing.cancelPairing(device.getClass(), device);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				QfLog.logInfo("配对状态发生改变");
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				switch (device.getBondState()) {
					case BluetoothDevice.BOND_BONDING:
						activity.bondState = 1;
						break;
					case BluetoothDevice.BOND_BONDED:
						Message msg = new Message();
						msg.what = 3;
						msg.obj = device.getAddress();
						// The success message is delayed by 1000 ms, and bondState becomes 3 only
						// when the handler processes it.
						activity.handler.sendMessageDelayed(msg, 1000);
						break;
					case BluetoothDevice.BOND_NONE:
						activity.bondState = 2;
						activity.deviceAdapter.notifyDataSetChanged();
						// With autoPair on, a failed bond calls disableAutoPair and then registers
						// the receiver again with the resulting autoPair value.
						if (activity.autoPair) {
							ChooseBondBlueActivity.disableAutoPair(activity);
							ChooseBondBlueActivity.registerBondReceiver(activity, activity.autoPair);
						}
						HashMap<String, String> failedLog = new HashMap<String, String>();
						failedLog.put("userid", BaseApplication.instance.userSession.getUserId());
						failedLog.put("datetime", Utils.getServerDateMinute());
						failedLog.put("qpos", activity.deviceName);
						failedLog.put("phonemodel", BaseApplication.dataEngine.getPhoneModel());
						AnalyticsHelper.onEvent(activity, "BOND_FAIL",
								failedLog);
						break;
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				activity.progressBar.setVisibility(View.GONE);
				// If discovery ends with no matching devices, the list is replaced by the bottom
				// layout.
				if (activity.deviceNames.size() == 0) {
					activity.bottomLayout.setVisibility(View.VISIBLE);
					activity.deviceList.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

}
