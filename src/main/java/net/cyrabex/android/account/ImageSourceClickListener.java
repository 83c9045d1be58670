/*
 * Routes the chosen list item to the activity: index 0 opens the camera, and any other index, not
 * just 1, opens the picture chooser.
 */
package net.cyrabex.android.account;

import android.content.DialogInterface;

/**
 * 头像来源：0 拍照，1 从相册选择。
 */
final class ImageSourceClickListener implements DialogInterface.OnClickListener {
	private final AccountActivity activity;

	ImageSourceClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			AccountActivity.openCamera(activity);
		} else {
			AccountActivity.choosePicture(activity);
		}
	}
}
