/*
 * Closes the source dialog before starting the camera or the image picker.
 */
package net.cyrabex.android.member;

import android.content.DialogInterface;

/**
 * 头像来源：第一项拍照，第二项从相册选。
 */
final class PhotoOptionClickListener implements DialogInterface.OnClickListener {
	private final MemberEditActivity activity;

	PhotoOptionClickListener(MemberEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Index 0 takes a photo; every other index, not just 1, calls pickImage.
		if (which == 0) {
			MemberEditActivity.takePhoto(activity);
		} else {
			activity.pickImage();
		}
	}
}
