/*
 * Forwards an avatar tap to MemberAddFromResultActivity.showPhotoChoiceDialog for the held
 * activity and does nothing else.
 */
package net.cyrabex.android.member;

import android.view.View;

/**
 * 点头像：选择头像来源。
 */
final class PickPhotoListener implements View.OnClickListener {
	private final MemberAddFromResultActivity activity;

	PickPhotoListener(MemberAddFromResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MemberAddFromResultActivity.showPhotoChoiceDialog(activity);
	}
}
