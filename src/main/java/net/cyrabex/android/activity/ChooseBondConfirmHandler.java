/*
 * Handler for ChooseBondConfirmActivity that ignores messages once the activity is destroyed.
 * Message 2, posted once Bluetooth is enabled, creates a ChooseBondConfirmReceiver, stores it on
 * the activity, and registers it for bond-state changes only.
 */
package net.cyrabex.android.activity;

import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

final class ChooseBondConfirmHandler extends Handler {

	final ChooseBondConfirmActivity activity;

	ChooseBondConfirmHandler(ChooseBondConfirmActivity parent) {
		activity = parent;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!activity.destroyed) {
			switch (msg.what) {
				case 2:
					activity.receiver = new ChooseBondConfirmReceiver(activity);
					IntentFilter mIntentFilter = new IntentFilter();
					mIntentFilter
							.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
					activity.registerReceiver(activity.receiver, mIntentFilter);
					break;
			}
		}
	}

}
