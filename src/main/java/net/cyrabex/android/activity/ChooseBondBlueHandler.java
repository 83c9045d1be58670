/*
 * Handler for ChooseBondBlueActivity that drops every message once the activity is destroyed.
 * Message 2, sent after Bluetooth is on, resets the device collections, registers the receiver and
 * starts discovery. Message 3, sent by the receiver after a bond succeeds, marks the row as
 * successful, saves msg.obj as the device address and opens UpdateKeyActivity.
 */
package net.cyrabex.android.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;

final class ChooseBondBlueHandler extends Handler {

	final ChooseBondBlueActivity activity;

	ChooseBondBlueHandler(ChooseBondBlueActivity parent) {
		activity = parent;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!activity.destroyed) {
			switch (msg.what) {
				case 2:
					activity.deviceMap = new HashMap<String, BluetoothDevice>();
					activity.deviceNames = new ArrayList<String>();
					ChooseBondBlueActivity.registerBondReceiver(activity, activity.autoPair);
					ChooseBondBlueActivity.startDiscovery(activity);
					break;
				case 3:
					activity.bondState = 3;
					activity.deviceAdapter.notifyDataSetChanged();

					BaseApplication.readerType = 2;
					BaseApplication.dataEngine.saveDeviceAddress((String) msg.obj);
					Intent intent = new Intent(activity,
							UpdateKeyActivity.class);
					intent.putExtra("isFirst", activity.isFirst);
					activity.startActivity(intent);
					break;
			}
		}
	}

}
