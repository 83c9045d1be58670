/*
 * Click handler that opens the system Bluetooth settings screen through ACTION_BLUETOOTH_SETTINGS,
 * leaving ChooseBondBlueActivity open beneath it.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

final class ChooseBondBlueSettingsListener implements View.OnClickListener {

	final ChooseBondBlueActivity activity;

	ChooseBondBlueSettingsListener(ChooseBondBlueActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View v) {
		// 蓝牙设置
		Intent mIntent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
		activity.startActivity(mIntent);
	}

}
