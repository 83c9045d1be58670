/*
 * Handles a choice in the photo source dialog. Without mounted storage, it shows a long toast and
 * only dismisses the dialog. Otherwise index 0 opens the camera and any other index opens the
 * gallery.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;
import android.widget.Toast;

import net.cyrabex.android.R;
import net.cyrabex.android.base.StoragePaths;

final class ResultDialogClickListener implements
        DialogInterface.OnClickListener {
    final ClientAddFromSuccessResultActivity activity;

    ResultDialogClickListener(ClientAddFromSuccessResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int itemId) {
        /*
         * Check storage mounted
         */
        if (!StoragePaths.isStorageMounted()) {
            Toast.makeText(activity, activity.getString(R.string.extral_not_mounted), Toast.LENGTH_LONG)
                    .show();
            activity.photoDialog.dismiss();
            return;
        }

        // If ItemId is zero, click the first item in dialog (take photo)
        if (itemId == 0) {
            activity.openCamera();
        } else {
            activity.openGallery();
        }
        // Dismissed on both paths, so the dialog never stays open after a choice.
        activity.photoDialog.dismiss();
    }
}
