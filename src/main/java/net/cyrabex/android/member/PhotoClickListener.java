/*
 * Forwards a tap on the avatar to MemberEditActivity.showPhotoDialog for the held activity and
 * does no other work.
 */
package net.cyrabex.android.member;

import android.view.View;

/**
 * 点头像：选择头像来源。
 */
final class PhotoClickListener implements View.OnClickListener {
	private final MemberEditActivity activity;

	PhotoClickListener(MemberEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MemberEditActivity.showPhotoDialog(activity);
	}
}
