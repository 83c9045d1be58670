/*
 * Handles a choice in the activity's photo source dialog. Item 0 takes a photo and any other index
 * picks an existing one. The dialog is dismissed in every case.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;
import android.widget.Toast;

import net.cyrabex.android.R;
import net.cyrabex.android.base.StoragePaths;

final class NetworkDialogListener implements DialogInterface.OnClickListener {
    final ClientAddActivity activity;

    NetworkDialogListener(ClientAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both actions need mounted external storage. Without it a long toast reports the missing
        // card and no photo action starts.
        if (StoragePaths.isStorageMounted()) {
            if (which == 0) {
                ClientAddActivity.takePhoto(this.activity);
            } else {
                ClientAddActivity.pickPhoto(this.activity);
            }
            this.activity.photoSourceDialog.dismiss();
            return;
        }
        Toast.makeText(this.activity, this.activity.getString(R.string.notice_no_sdcard), 1).show();
        this.activity.photoSourceDialog.dismiss();
    }
}
