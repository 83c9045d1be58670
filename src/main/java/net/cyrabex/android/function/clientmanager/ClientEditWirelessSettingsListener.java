package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class ClientEditWirelessSettingsListener implements
		DialogInterface.OnClickListener {

	private final ClientEditActivity activity;
	
	ClientEditWirelessSettingsListener(ClientEditActivity paramClientEditActivity) {
		activity = paramClientEditActivity;
	}
	
	/**
	 * Sends the user to the system wireless settings so a network connection can be turned on.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent localIntent = new Intent(
				Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivity(localIntent);
	}

}
