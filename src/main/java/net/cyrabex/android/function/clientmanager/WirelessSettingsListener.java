/*
 * Dialog button handler that opens the system wireless settings screen through the
 * WIRELESS_SETTINGS action, whichever button was pressed. Nothing else in the activity changes.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;
import android.content.Intent;

final class WirelessSettingsListener implements DialogInterface.OnClickListener {
    final ClientAddActivity activity;

    WirelessSettingsListener(ClientAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        this.activity.startActivity(intent);
    }
}
