/*
 * Dialog button listener that opens the system wireless settings screen through
 * Settings.ACTION_WIRELESS_SETTINGS, whichever button was pressed.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class ClientEditWirelessSettingsListener implements
		DialogInterface.OnClickListener {

	private final ClientEditActivity activity;
	
	ClientEditWirelessSettingsListener(ClientEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

}
