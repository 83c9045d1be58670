/*
 * Closes the source dialog, then dispatches by item index: 0 takes a photo and every other index
 * opens the gallery.
 */
package net.cyrabex.android.register.activity;

import android.content.DialogInterface;

/**
 * 照片来源：0 拍照，1 从相册选择。
 */
final class PhotoSourceItemListener implements DialogInterface.OnClickListener {
	private final IdentificationSettingActivity activity;

	PhotoSourceItemListener(IdentificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == 0) {
			IdentificationSettingActivity.takePhoto(activity);
		} else {
			activity.pickPhotoFromGallery();
		}
	}
}
