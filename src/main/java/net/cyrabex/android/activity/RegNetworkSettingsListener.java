/*
 * Dialog button handler that opens the system wireless settings screen. The registration activity
 * stays running underneath, so back returns to it.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class RegNetworkSettingsListener implements DialogInterface.OnClickListener {

	private final RegActivity activity;

	RegNetworkSettingsListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivity(intent);
	}
}
