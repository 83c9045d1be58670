/*
 * Scan-button handler that, when no discovery is running, starts one, shows the spinner and list,
 * hides the bottom layout, and replaces the device collections with empty ones.
 */
package net.cyrabex.android.activity;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

final class ChooseBondBlueScanClickListener implements View.OnClickListener {

	final ChooseBondBlueActivity activity;

	ChooseBondBlueScanClickListener(ChooseBondBlueActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View view) {
		// A click during an ongoing discovery does nothing, so results already listed are kept.
		if (!activity.bluetoothAdapter.isDiscovering()) {
			activity.bluetoothAdapter.startDiscovery();
			activity.progressBar.setVisibility(View.VISIBLE);

			activity.deviceList.setVisibility(View.VISIBLE);
			activity.bottomLayout.setVisibility(View.GONE);

			activity.deviceMap = new HashMap<String, BluetoothDevice>();
			activity.deviceNames = new ArrayList<String>();
			activity.deviceAdapter.notifyDataSetChanged();
		}
	}

}
