/*
 * Handles a choice in the photo-source dialog. When external storage is not mounted it shows a
 * toast and closes the dialog; otherwise it starts the chosen source and dismisses choiceDialog.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;
import android.widget.Toast;

import net.cyrabex.android.R;
import net.cyrabex.android.base.StoragePaths;

final class ClientEditNetworkDialogListener implements
		android.content.DialogInterface.OnClickListener {

	private final ClientEditActivity activity;
	
	ClientEditNetworkDialogListener(ClientEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!StoragePaths.isStorageMounted()) {
			Toast.makeText(activity, activity.getString(R.string.U00055), Toast.LENGTH_LONG).show();
			activity.choiceDialog.dismiss();
		} else {
			// Item 0 starts the camera; every other index opens the gallery.
			if (which == 0) {
				ClientEditActivity.takePhoto(activity);
			} else {
				ClientEditActivity.pickFromGallery(activity);
			}
			
			activity.choiceDialog.dismiss();
		}
	}

}
