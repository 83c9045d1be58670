/*
 * A dialog button listener that opens the system wireless settings screen from the client add
 * result activity, whatever button index it receives.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WirelessSettingsClickListener implements
        DialogInterface.OnClickListener {
    final ClientAddFromSuccessResultActivity activity;

    WirelessSettingsClickListener(ClientAddFromSuccessResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // go to setting activity
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivity(intent);
    }
}
