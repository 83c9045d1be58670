/*
 * Closes the source dialog before starting the camera or the gallery.
 */
package net.cyrabex.android.member;

import android.content.DialogInterface;

/**
 * 头像来源：第一项拍照，第二项从相册选。
 */
final class PhotoChoiceListener implements DialogInterface.OnClickListener {
	private final MemberAddFromResultActivity activity;

	PhotoChoiceListener(MemberAddFromResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Index 0 takes a photo; every other index, not just 1, opens the gallery.
		if (which == 0) {
			MemberAddFromResultActivity.takePhoto(activity);
		} else {
			activity.openGallery();
		}
	}
}
