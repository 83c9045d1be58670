/*
 * Dialog button listener that opens the system wireless settings screen from the upload activity;
 * it does not check which button was pressed.
 */
package net.cyrabex.android.certificateupload;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 打开系统的无线和网络设置。
 */
final class WirelessSettingsListener implements DialogInterface.OnClickListener {
    final CertificateUploadActivity activity;

    WirelessSettingsListener(CertificateUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
